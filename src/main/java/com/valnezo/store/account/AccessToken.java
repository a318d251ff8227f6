/*
 * Reads an access token string and its expires_in value from a JSON object; PARSER lets a parent
 * object's reader pull one out by key, giving null instead of throwing.
 */
package com.valnezo.store.account;

import com.valnezo.base.json.parser.JsonObjectFieldParser;
import com.valnezo.base.util.JsonObjectReader;

import org.json.JSONObject;

public class AccessToken {

    /**
     * Gives null when the key is missing or JSON null. Any exception from reading the nested
     * object or from the constructor is printed and also gives null.
     */
    public static final JsonObjectFieldParser<AccessToken> PARSER = (parentJSONObject, key) -> {
        if (!parentJSONObject.has(key) || parentJSONObject.isNull(key)) {
            return null;
        } else {
            try {
                JSONObject json = parentJSONObject.getJSONObject(key);
                if (json != null) {
                    return new AccessToken(json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    };

    public final String accessToken;
    public final long expiresIn;

    public AccessToken(JSONObject json) {
        JsonObjectReader reader = new JsonObjectReader(json);
        accessToken = reader.getString("access_token");
        // 7200 is passed to the reader as the default for expires_in.
        expiresIn = reader.getLong("expires_in", 7200L);
    }

}
