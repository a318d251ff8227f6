package com.valnezo.base.json.parser;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Builds an array of models from a JSON array.
 */
public interface JsonArrayConstructor<T> {

    T[] constructArrayFromJSONArray(JSONArray array) throws JSONException;
}
