package com.valnezo.base.json.model;

import org.json.JSONObject;

/**
 * A model that writes itself back as JSON.
 */
public interface JsonSerializable {

    JSONObject toJSON();
}
