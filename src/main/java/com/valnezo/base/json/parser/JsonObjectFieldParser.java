package com.valnezo.base.json.parser;

import org.json.JSONObject;

/**
 * Reads the model stored under key in a parent object; null when there is none.
 */
public interface JsonObjectFieldParser<T> {

    T parse(JSONObject parent, String key);
}
