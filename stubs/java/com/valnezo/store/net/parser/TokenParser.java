// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.net.parser;

import com.valnezo.common.http.Parser;
import com.valnezo.store.net.model.TokenResult;

import org.json.JSONObject;

public class TokenParser implements Parser<TokenResult> {

    @Override
    public TokenResult parse(JSONObject json) {
        return new TokenResult(json);
    }
}
