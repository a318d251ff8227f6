package com.valnezo.base.util;

import com.valnezo.base.json.model.JsonSerializable;

import org.json.JSONArray;

/**
 * Collects models as a JSON array.
 */
public class JsonArrayWriter {

    public final JSONArray jsonArray = new JSONArray();

    /**
     * A null item is written as JSON null.
     */
    public void add(JsonSerializable item) {
        jsonArray.put(item == null ? org.json.JSONObject.NULL : item.toJSON());
    }
}
