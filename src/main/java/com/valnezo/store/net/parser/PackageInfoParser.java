package com.valnezo.store.net.parser;

import com.valnezo.common.http.Parser;
import com.valnezo.store.net.model.PackageItem;

import org.json.JSONObject;

public class PackageInfoParser implements Parser<PackageItem> {

    @Override
    public PackageItem parse(JSONObject json) {
        return new PackageItem(json);
    }
}
