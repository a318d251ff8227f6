// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.visible.config;

/** Settings of the collection manager; the app sets none of its own. */
public interface DTStoreCollectionManagerConfigProvider {
}
