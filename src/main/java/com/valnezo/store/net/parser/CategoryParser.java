package com.valnezo.store.net.parser;

import com.valnezo.common.http.Parser;
import com.valnezo.store.net.model.CategoryItem;

import org.json.JSONObject;

public class CategoryParser implements Parser<CategoryItem> {

    @Override
    public CategoryItem parse(JSONObject json) {
        return new CategoryItem(json);
    }
}
