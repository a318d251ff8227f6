package com.valnezo.store.net.parser;

import com.valnezo.common.http.Parser;
import com.valnezo.store.net.model.EmojiItem;

import org.json.JSONObject;

public class EmojiParser implements Parser<EmojiItem> {

    @Override
    public EmojiItem parse(JSONObject json) {
        return new EmojiItem(json);
    }
}
