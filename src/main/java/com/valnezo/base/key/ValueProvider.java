package com.valnezo.base.key;

/**
 * A model that names the value it is keyed by in maps.
 */
public interface ValueProvider {

    Object getValue();
}
