/*
 * Models an emoji category read from JSON, with its nested package list parsed through
 * EmojiPackageInfo.ARRAY_PARSER. toJSON writes the same keys back, so its output can be parsed
 * again by the constructor. FACTORY builds one category from an object and ARRAY_PARSER builds an
 * array of them. getValue exposes the code as the category's value.
 */
package com.valnezo.store.emoji;

import com.valnezo.base.json.model.JsonSerializable;
import com.valnezo.base.json.parser.JsonArrayConstructor;
import com.valnezo.base.json.parser.JsonObjectConstructor;
import com.valnezo.base.key.ValueProvider;
import com.valnezo.base.util.JsonArrayWriter;
import com.valnezo.base.util.JsonObjectReader;
import com.valnezo.base.util.JsonObjectWriter;

import org.json.JSONObject;

public class EmojiCategory implements JsonSerializable, ValueProvider {

    public static final JsonObjectConstructor<EmojiCategory> FACTORY = EmojiCategory::new;

    public static final JsonArrayConstructor<EmojiCategory> ARRAY_PARSER = array -> {
        int len = array.length();
        EmojiCategory[] categories = new EmojiCategory[len];
        for (int i = 0; i < len; i++) {
            // JSON null entries are skipped, and any element that fails to parse is printed. Both
            // leave a null slot at that index, e.g. [obj, null, obj] gives an array of length 3
            // with slot 1 null.
            if (!array.isNull(i)) {
                try {
                    categories[i] = new EmojiCategory(array.getJSONObject(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return categories;
    };

    public final String guid;
    public final boolean isActive;
    public final String categoryName;
    public final String code;
    public final String sdkType;
    public final EmojiPackageInfo[] packages;

    public EmojiCategory(JSONObject json) {
        JsonObjectReader reader = new JsonObjectReader(json);
        guid = reader.getString("guid");
        // true is passed as the default here, unlike the false defaults for is_emoji in the
        // package and emoticon models.
        isActive = reader.getBoolean("isActive", true);
        categoryName = reader.getString("category_name");
        code = reader.getString("code");
        sdkType = reader.getString("sdk_type");
        packages = reader.getArray("emoticion_packages", EmojiPackageInfo.ARRAY_PARSER);
    }

    @Override
    public JSONObject toJSON() {
        JsonObjectWriter writer = new JsonObjectWriter();
        writer.put("guid", guid);
        writer.put("isActive", Boolean.valueOf(isActive));
        writer.put("category_name", categoryName);
        writer.put("code", code);
        writer.put("sdk_type", sdkType);
        // When packages is null, the emoticion_packages key is left out rather than written as an
        // empty array.
        if (packages != null) {
            JsonArrayWriter packageArray = new JsonArrayWriter();
            for (EmojiPackageInfo item : packages) {
                packageArray.add(item);
            }
            writer.put("emoticion_packages", packageArray);
        }
        return writer.jsonObject;
    }

    @Override
    public Object getValue() {
        return getCode();
    }

    public String getCode() {
        return code;
    }

}
