package com.valnezo.store.net;

import com.valnezo.base.json.parser.JsonArrayConstructor;
import com.valnezo.base.key.ValueProvider;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Reads a response {"code", "message", "data": [...], "extra"} whose data array is turned into a
 * map keyed by each item's value.
 */
public class ResponseParser<T extends ValueProvider> {

    public static class ParserType<T extends ValueProvider> {
        public final JsonArrayConstructor<T> constructor;

        public ParserType(JsonArrayConstructor<T> constructor) {
            this.constructor = constructor;
        }
    }

    public int code;
    public String message;
    public HashMap<String, T> data;
    public Object extra;

    /**
     * Null when the body is not a JSON object.
     */
    public static <T extends ValueProvider> ResponseParser<T> parse(String body, ParserType<T> type) {
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (Exception e) {
            return null;
        }
        ResponseParser<T> res = new ResponseParser<>();
        res.code = json.optInt("code", -1);
        res.message = json.optString("message", null);
        res.extra = json.opt("extra");
        res.data = new HashMap<>();
        JSONArray array = json.optJSONArray("data");
        if (array != null) {
            try {
                T[] items = type.constructor.constructArrayFromJSONArray(array);
                for (T item : items) {
                    if (item != null) {
                        res.data.put(String.valueOf(item.getValue()), item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }
}
