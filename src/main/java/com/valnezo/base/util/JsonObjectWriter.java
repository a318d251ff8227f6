package com.valnezo.base.util;

import com.valnezo.base.json.model.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JSON object; null values leave the key out.
 */
public class JsonObjectWriter {

    public final JSONObject jsonObject = new JSONObject();

    public void put(String key, Object value) {
        Object json = value;
        if (value instanceof JsonArrayWriter) {
            json = ((JsonArrayWriter) value).jsonArray;
        } else if (value instanceof JsonSerializable) {
            json = ((JsonSerializable) value).toJSON();
        }
        try {
            jsonObject.putOpt(key, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
