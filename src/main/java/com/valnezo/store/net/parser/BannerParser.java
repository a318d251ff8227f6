package com.valnezo.store.net.parser;

import com.valnezo.common.http.Parser;
import com.valnezo.store.net.model.BannerItem;

import org.json.JSONObject;

public class BannerParser implements Parser<BannerItem> {

    @Override
    public BannerItem parse(JSONObject json) {
        return new BannerItem(json);
    }
}
