package com.valnezo.store.account;

import com.valnezo.base.json.parser.JsonArrayConstructor;
import com.valnezo.base.util.JsonObjectReader;

import org.json.JSONObject;

/**
 * A tag of a store package: {"guid", "label"}.
 */
public class PackageTag {

    @SuppressWarnings("unchecked")
    public static final JsonArrayConstructor<PackageTag> ARRAY_PARSER = new JsonArrayConverter();

    public final String guid;
    public final String label;

    public PackageTag(JSONObject json) {
        JsonObjectReader reader = new JsonObjectReader(json);
        guid = reader.getString("guid");
        label = reader.getString("label");
    }
}
