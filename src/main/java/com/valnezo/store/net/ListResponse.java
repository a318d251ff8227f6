package com.valnezo.store.net;

import com.valnezo.common.http.Parser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A response whose "data" is an array; each item is read with the parser.
 */
public class ListResponse<T> extends ApiResponse<List<T>> {

    public ListResponse(String body, Parser<T> parser) {
        JSONObject json = readEnvelope(body);
        if (json == null || code != 0) {
            return;
        }
        JSONArray array = json.optJSONArray("data");
        data = new ArrayList<>();
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            try {
                data.add(parser.parse(array.getJSONObject(i)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
