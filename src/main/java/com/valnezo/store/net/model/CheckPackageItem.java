package com.valnezo.store.net.model;

import org.json.JSONObject;

/**
 * The answer of /checkpackage/new, kept as the server sent it.
 */
public class CheckPackageItem {

    public final JSONObject data;

    public CheckPackageItem(JSONObject data) {
        this.data = data;
    }
}
