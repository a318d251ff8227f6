/*
 * Represents a single emoticon and bridges two shapes of it: the SDK Emoji bean and a JSON object.
 * Both constructors fill the same final fields. toEmoji rebuilds an Emoji from them, converting
 * each Tag back to the SDK's Tags on the way. ARRAY_PARSER is used by StorePackage to read its
 * emoticon list.
 */
package com.valnezo.store.emoji;

import com.valnezo.base.json.parser.JsonArrayConstructor;
import com.valnezo.base.util.JsonObjectReader;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.sop.api.models.open.modelinfos.Tags;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Emoticon {

    public static final JsonArrayConstructor<Emoticon> ARRAY_PARSER = array -> {
        int len = array.length();
        Emoticon[] array1 = new Emoticon[len];
        for (int i = 0; i < len; i++) {
            // There is no isNull check here. A JSON null or non-object entry makes getJSONObject
            // throw, which is caught and printed, leaving that slot null.
            try {
                array1[i] = new Emoticon(array.getJSONObject(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return array1;
    };

    /**
     * Emoji GUID.
     */
    public final String guid;
    public final String text;
    public final String code;
    public final String thumbnail;        //小图
    public final String mainImage;        //大图
    public final Tag[] tags;
    public final String packageId;
    public final boolean isEmoji;

    public Emoticon(Emoji emoji) {
        guid = emoji.getGuid();
        text = emoji.getEmoText();
        code = emoji.getEmoCode();
        thumbnail = emoji.getThumbail();
        mainImage = emoji.getMainImage();

        List<Tags> tagList = emoji.getTags();
        // Tags are converted by index, so a null entry in the SDK list stays null at the same
        // position. A null list gives null tags rather than an empty array.
        if (tagList != null) {
            tags = new Tag[tagList.size()];
            for (int i = 0; i < tags.length; i++) {
                Tags tagsModel = tagList.get(i);
                if (tagsModel != null) {
                    tags[i] = new Tag(tagsModel);
                }
            }
        } else {
            tags = null;
        }

        packageId = emoji.getPackageId();
        isEmoji = emoji.isEmoji();
    }

    public Emoticon(JSONObject json) {
        JsonObjectReader reader = new JsonObjectReader(json);
        guid = reader.getString("guid");
        text = reader.getString("emo_text");
        code = reader.getString("emo_code");
        thumbnail = reader.getString("thumbail");
        mainImage = reader.getString("main_image");
        tags = reader.getArray("tags", Tag.ARRAY_PARSER);
        packageId = reader.getString("package_id");
        isEmoji = reader.getBoolean("is_emoji", false);
    }

    public Emoji toEmoji() {
        Emoji emoji = new Emoji();
        emoji.setGuid(guid);
        emoji.setEmoText(text);
        emoji.setEmoCode(code);
        emoji.setThumbail(thumbnail);
        emoji.setMainImage(mainImage);

        // Null tags are kept as null list entries, so the rebuilt list has the same size and
        // order. When tags is null, setTags is not called at all.
        if (tags != null) {
            final ArrayList<Tags> tagsList = new ArrayList<>(tags.length);
            for (Tag tag : tags) {
                tagsList.add(tag != null ? tag.toTags() : null);
            }
            emoji.setTags(tagsList);
        }

        emoji.setPackageId(packageId);
        emoji.setIsEmoji(isEmoji);

        return emoji;
    }

}
