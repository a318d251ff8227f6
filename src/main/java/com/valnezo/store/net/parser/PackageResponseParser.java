package com.valnezo.store.net.parser;

import com.valnezo.common.http.Parser;

import org.json.JSONObject;

/**
 * Keeps the "data" of a callback response as its JSON text.
 */
public class PackageResponseParser implements Parser<String> {

    @Override
    public String parse(JSONObject json) {
        return json.toString();
    }
}
