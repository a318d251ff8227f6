/*
 * Holds the author details of an emoji package. It is built either from the author fields of an
 * SDK EmojiPackage or from a nested JSON object that PARSER reads by key.
 */
package com.valnezo.store.emoji;

import com.valnezo.base.json.parser.JsonObjectFieldParser;
import com.valnezo.base.util.JsonObjectReader;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageAuthor {

    public static final JsonObjectFieldParser<PackageAuthor> PARSER = (parentJSONObject, key) -> {
        if (!parentJSONObject.has(key) || parentJSONObject.isNull(key)) {
            return null;
        } else {
            // Only JSONException is caught, as thrown when the value is not an object. The result
            // is then null, as for a missing or JSON null key.
            try {
                return new PackageAuthor(parentJSONObject.getJSONObject(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    };

    public final String guid;
    public final String name;
    public final String icon;
    public final String description;
    public final long createTime;

    public PackageAuthor(EmojiPackage emojiPackage) {
        guid = emojiPackage.getAuthorGUID();
        name = emojiPackage.getAuthorName();
        icon = emojiPackage.getAuthorIcon();
        description = emojiPackage.getAuthorDescription();
        // No author creation time is read from EmojiPackage, so -1 is used, the same value the
        // JSON constructor uses when createtime is absent.
        createTime = -1L;
    }

    public PackageAuthor(JSONObject json) {
        JsonObjectReader reader = new JsonObjectReader(json);
        guid = reader.getString("guid");
        name = reader.getString("name");
        icon = reader.getString("icon");
        description = reader.getString("description");
        createTime = reader.getLong("createtime", -1L);
    }

}
