package com.valnezo.store.net;

import org.json.JSONObject;

/**
 * A store response: {"code": 0, "message": "...", "data": ...}. Code 0 is success; an unreadable
 * body gives code -1.
 */
public class ApiResponse<T> {

    public int code = -1;
    public String message;
    public T data;

    protected JSONObject readEnvelope(String body) {
        try {
            JSONObject json = new JSONObject(body);
            code = json.optInt("code", -1);
            message = json.optString("message", null);
            return json;
        } catch (Exception e) {
            message = "error response is empty or not right";
            return null;
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
