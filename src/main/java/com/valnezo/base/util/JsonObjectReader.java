package com.valnezo.base.util;

import com.valnezo.base.json.parser.JsonArrayConstructor;
import com.valnezo.base.json.parser.JsonObjectFieldParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads fields of a JSON object, giving null or the default for a missing key or JSON null.
 */
public class JsonObjectReader {

    public final JSONObject json;

    public JsonObjectReader(JSONObject json) {
        this.json = json;
    }

    private boolean absent(String key) {
        return json == null || !json.has(key) || json.isNull(key);
    }

    public String getString(String key) {
        return absent(key) ? null : json.optString(key);
    }

    public int getInt(String key, int defaultValue) {
        return absent(key) ? defaultValue : json.optInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return absent(key) ? defaultValue : json.optLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return absent(key) ? defaultValue : json.optBoolean(key, defaultValue);
    }

    /**
     * Null when the key is absent, not an array, or the constructor fails.
     */
    public <T> T[] getArray(String key, JsonArrayConstructor<T> constructor) {
        if (absent(key)) {
            return null;
        }
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return null;
        }
        try {
            return constructor.constructArrayFromJSONArray(array);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public <T> T getObject(String key, JsonObjectFieldParser<T> parser) {
        return json == null ? null : parser.parse(json, key);
    }
}
