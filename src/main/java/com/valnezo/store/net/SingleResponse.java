package com.valnezo.store.net;

import com.valnezo.common.http.Parser;

import org.json.JSONObject;

/**
 * A response whose "data" is one object, read with the parser.
 */
public class SingleResponse<T> extends ApiResponse<T> {

    public SingleResponse(String body, Parser<T> parser) {
        JSONObject json = readEnvelope(body);
        if (json == null || code != 0) {
            return;
        }
        try {
            JSONObject dataJson = json.optJSONObject("data");
            data = parser.parse(dataJson != null ? dataJson : json);
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
    }
}
