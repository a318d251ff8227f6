package com.valnezo.base.json.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds one model from a JSON object.
 */
public interface JsonObjectConstructor<T> {

    T construct(JSONObject json) throws JSONException;
}
