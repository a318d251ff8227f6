package com.valnezo.store.net.model;

import org.json.JSONObject;

import java.util.List;

/**
 * A shop category: guid, category_name, code, isActive and its "emoticion_packages".
 */
public class CategoryItem {

    private final String guid;
    private final String categoryName;
    private final String codeField;
    private final boolean active;
    private final List<PackageItem> emojiPackages;

    public CategoryItem(JSONObject json) {
        guid = json.optString("guid", null);
        categoryName = json.optString("category_name", null);
        codeField = json.optString("code", null);
        active = json.optBoolean("isActive", true);
        emojiPackages = PackageItem.listOf(json);
    }

    public String getGuid() { return guid; }
    public String getCategoryName() { return categoryName; }
    public String getCodeField() { return codeField; }
    public boolean getActive() { return active; }
    public List<PackageItem> getEmojiPackages() { return emojiPackages; }
}
