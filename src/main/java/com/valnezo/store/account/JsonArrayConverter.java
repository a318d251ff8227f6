/*
 * Turns a JSONArray into a PackageTag array of the same length, one element per index, and exposes
 * it through the generic JsonArrayConstructor entry point.
 */
package com.valnezo.store.account;

import com.valnezo.base.json.parser.JsonArrayConstructor;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonArrayConverter implements JsonArrayConstructor {

    public PackageTag[] parseArray(JSONArray jsonArray) {
        int len = jsonArray.length();
        PackageTag[] array = new PackageTag[len];
        for (int i = 0; i < len; i++) {
            try {
                JSONObject json = jsonArray.getJSONObject(i);
                if (json != null) {
                    array[i] = new PackageTag(json);
                }
            } catch (Exception e) {
                // A failing element is printed and its slot stays null, so the result keeps the
                // input's indices.
                e.printStackTrace();
            }
        }
        return array;
    }

    @Override
    public Object[] constructArrayFromJSONArray(JSONArray jsonArray) {
        return parseArray(jsonArray);
    }

}
