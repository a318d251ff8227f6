package com.valnezo.store.net.parser;

import com.valnezo.common.http.Parser;
import com.valnezo.store.net.model.CheckPackageItem;

import org.json.JSONObject;

public class CheckPackageParser implements Parser<CheckPackageItem> {

    @Override
    public CheckPackageItem parse(JSONObject json) {
        return new CheckPackageItem(json);
    }
}
