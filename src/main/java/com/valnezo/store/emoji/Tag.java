/*
 * Holds a tag's guid and label and converts it to and from the SDK Tags model; ARRAY_PARSER reads
 * a JSON array of tags for Emoticon.
 */
package com.valnezo.store.emoji;

import com.valnezo.base.json.parser.JsonArrayConstructor;
import com.valnezo.base.util.JsonObjectReader;
import com.ixdetec.sop.api.models.open.modelinfos.Tags;

import org.json.JSONObject;

public class Tag {

    public static final JsonArrayConstructor<Tag> ARRAY_PARSER = array -> {
        int len = array.length();
        Tag[] tags = new Tag[len];
        for (int i = 0; i < len; i++) {
            // A null or non-object entry throws in getJSONObject, is printed, and leaves that
            // index null. Emoticon.toEmoji keeps such nulls in its list.
            try {
                tags[i] = new Tag(array.getJSONObject(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tags;
    };

    public final String guid;
    public final String label;//标签内容

    public Tag(Tags tags) {
        guid = tags.getGuid();
        label = tags.getLabel();
    }

    public Tag(JSONObject json) {
        JsonObjectReader reader = new JsonObjectReader(json);
        guid = reader.getString("guid");
        label = reader.getString("label");
    }

    public Tags toTags() {
        Tags tags = new Tags();
        tags.setGuid(guid);
        tags.setLabel(label);
        return tags;
    }

}
