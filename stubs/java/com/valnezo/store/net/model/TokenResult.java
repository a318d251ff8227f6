// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.net.model;

import org.json.JSONObject;

/** An access token of the store and its lifetime in seconds. */
public class TokenResult {
    public final String token;
    public final long expiresIn;

    public TokenResult(JSONObject json) {
        token = json.optString("token", null);
        expiresIn = json.optLong("expiresIn");
    }
}
