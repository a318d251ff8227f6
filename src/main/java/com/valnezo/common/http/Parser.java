package com.valnezo.common.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the "data" object of a store response into a model.
 */
public interface Parser<T> {

    T parse(JSONObject json) throws JSONException;
}
