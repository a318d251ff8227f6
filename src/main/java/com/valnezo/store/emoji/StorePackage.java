/*
 * Models a full store emoji package, including its emoticons, tags and author details, and
 * converts between the SDK EmojiPackage bean and JSON. Two constructors take the SDK form: one
 * uses the bean's own emoji list, the other a separately supplied list. The third reads JSON,
 * using the Emoticon, PackageTag and PackageAuthor parsers for nested values. toEmojiPackage goes
 * back to the SDK bean, and getValue exposes the guid as the package's value.
 */
package com.valnezo.store.emoji;

import com.valnezo.base.json.parser.JsonArrayConstructor;
import com.valnezo.base.json.parser.JsonObjectFieldParser;
import com.valnezo.base.key.ValueProvider;
import com.valnezo.base.util.JsonObjectReader;
import com.valnezo.store.account.PackageTag;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class StorePackage implements ValueProvider {

    /**
     * Gives null for a missing or JSON null key. Any exception from reading or constructing the
     * nested object is printed and also gives null.
     */
    public static final JsonObjectFieldParser<StorePackage> PARSER = (parentJSONObject, key) -> {
        if (!parentJSONObject.has(key) || parentJSONObject.isNull(key)) {
            return null;
        } else {
            try {
                return new StorePackage(parentJSONObject.getJSONObject(key));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    };

    public static final JsonArrayConstructor<StorePackage> ARRAY_PARSER = array -> {
        int len = array.length();
        StorePackage[] packages = new StorePackage[len];
        // Unlike EmojiCategory's parser, there is no isNull check. A null entry throws inside the
        // try, is printed, and leaves a null slot.
        for (int i = 0; i < len; i++) {
            try {
                packages[i] = new StorePackage(array.getJSONObject(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return packages;
    };

    /**
     * Emoji Package GUID.
     */
    public final String guid;
    public final String name;
    /**
     * Banner image.
     */
    public final String banner;
    public final String intro;
    public final String copyright;
    public final String author;
    public final long createTime;
    public final long updateTime;
    /**
     * Only the JSON constructor fills tags. Both SDK constructors leave it null, and
     * toEmojiPackage does not copy it.
     */
    public final PackageTag[] tags;
    public final Emoticon[] emoticons;
    public final String type;
    public final String cover;
    public final int promotion;
    public final String preload;
    public final String chatIcon;
    public final boolean isEmoji;
    public final String recommendPic;
    public final PackageAuthor authorInfo;

    public StorePackage(EmojiPackage emojiPackage) {
        guid = emojiPackage.getGuid();
        name = emojiPackage.getName();
        banner = emojiPackage.getBanner();
        intro = emojiPackage.getIntro();
        copyright = emojiPackage.getCopyright();
        author = emojiPackage.getAuthor();

        // A null Date is stored as -1, while the JSON constructor uses 0 as its default for a
        // missing timestamp.
        Date createtime = emojiPackage.getCreatetime();
        if (createtime != null) {
            createTime = createtime.getTime();
        } else {
            createTime = -1;
        }

        Date updatetime = emojiPackage.getUpdatetime();
        if (updatetime != null) {
            updateTime = updatetime.getTime();
        } else {
            updateTime = -1;
        }

        tags = null;

        // Each SDK Emoji becomes an Emoticon in list order. A null list yields null emoticons,
        // while an empty list yields an empty array.
        if (emojiPackage.getEmojis() != null) {
            List<Emoji> emojiList = emojiPackage.getEmojis();
            List<Emoticon> targetList = new ArrayList<>();

            for (Emoji emoji : emojiList) {
                targetList.add(new Emoticon(emoji));
            }

            emoticons = targetList.toArray(new Emoticon[0]);
        } else {
            emoticons = null;
        }
        type = emojiPackage.getType();
        cover = emojiPackage.getCover();
        promotion = emojiPackage.getPromotion();
        preload = emojiPackage.getPreload();
        chatIcon = emojiPackage.getChatIcon();
        isEmoji = emojiPackage.is_emoji();
        recommendPic = emojiPackage.getRecommend_pic();
        // authorInfo is never null on this path, because PackageAuthor is always built from the
        // bean's author fields.
        authorInfo = new PackageAuthor(emojiPackage);
    }

    /**
     * Same mapping as the one-argument constructor, except the emoticons come from the emojis
     * argument and the bean's own emoji list is not read. For example, a bean holding 5 emojis
     * passed with a 2-element list gives 2 emoticons.
     */
    public StorePackage(EmojiPackage basic, List<Emoji> emojis) {
        guid = basic.getGuid();
        name = basic.getName();
        banner = basic.getBanner();
        intro = basic.getIntro();
        copyright = basic.getCopyright();
        author = basic.getAuthor();

        Date createtime = basic.getCreatetime();
        if (createtime != null) {
            createTime = createtime.getTime();
        } else {
            createTime = -1;
        }

        Date updatetime = basic.getUpdatetime();
        if (updatetime != null) {
            updateTime = updatetime.getTime();
        } else {
            updateTime = -1;
        }

        tags = null;

        if (emojis != null) {
            List<Emoji> emojiList = emojis;
            List<Emoticon> targetList = new ArrayList<>();

            for (Emoji emoji : emojiList) {
                targetList.add(new Emoticon(emoji));
            }

            emoticons = targetList.toArray(new Emoticon[0]);
        } else {
            emoticons = null;
        }
        type = basic.getType();
        cover = basic.getCover();
        promotion = basic.getPromotion();
        preload = basic.getPreload();
        chatIcon = basic.getChatIcon();
        isEmoji = basic.is_emoji();
        recommendPic = basic.getRecommend_pic();
        authorInfo = new PackageAuthor(basic);
    }

    public StorePackage(JSONObject json) {
        JsonObjectReader reader = new JsonObjectReader(json);
        guid = reader.getString("guid");
        name = reader.getString("name");
        banner = reader.getString("banner");
        intro = reader.getString("intro");
        copyright = reader.getString("copyright");
        author = reader.getString("author");
        createTime = reader.getLong("createtime", 0L);
        updateTime = reader.getLong("updatetime", 0L);
        tags = reader.getArray("tags", PackageTag.ARRAY_PARSER);
        // Each element goes through Emoticon.ARRAY_PARSER, so entries that fail to parse end up as
        // null slots.
        emoticons = reader.getArray("emoticions", Emoticon.ARRAY_PARSER);
        type = reader.getString("type");
        cover = reader.getString("cover");
        promotion = reader.getInt("promotion", 0);
        preload = reader.getString("preload");
        chatIcon = reader.getString("chat_icon");
        isEmoji = reader.getBoolean("is_emoji", false);
        recommendPic = reader.getString("recommend_pic");
        // PackageAuthor.PARSER returns null when author_detail is absent, JSON null or not an
        // object, which is why toEmojiPackage checks authorInfo.
        authorInfo = reader.getObject("author_detail", PackageAuthor.PARSER);
    }

    public EmojiPackage toEmojiPackage() {
        EmojiPackage emojiPackage = new EmojiPackage();
        emojiPackage.setGuid(guid);
        emojiPackage.setName(name);
        emojiPackage.setBanner(banner);
        emojiPackage.setIntro(intro);
        emojiPackage.setCopyright(copyright);
        emojiPackage.setAuthor(author);
        // Timestamps go back through new Date(long). A -1 from a null SDK date returns as a
        // non-null Date one millisecond before the epoch, and the JSON default of 0 returns as the
        // epoch itself.
        emojiPackage.setCreatetime(new Date(createTime));
        emojiPackage.setUpdatetime(new Date(updateTime));

        if (emoticons != null) {
            final ArrayList<Emoji> emojis = new ArrayList<>(emoticons.length);
            for (Emoticon emoticon : emoticons) {
                // Null emoticon slots are dropped, so the emoji list can be shorter than the
                // array: three slots with the middle one null give two emojis.
                if (emoticon != null) {
                    emojis.add(emoticon.toEmoji());
                }
            }
            emojiPackage.setEmojis(emojis);
        }

        emojiPackage.setType(type);
        emojiPackage.setCover(cover);
        emojiPackage.setPromotion(promotion);
        emojiPackage.setPreload(preload);
        emojiPackage.setChatIcon(chatIcon);
        emojiPackage.setIs_emoji(isEmoji);
        emojiPackage.setRecommend_pic(recommendPic);

        // Only the four author fields that the SDK constructor reads are copied back; the author's
        // createTime is not.
        if (authorInfo != null) {
            emojiPackage.setAuthorGUID(authorInfo.guid);
            emojiPackage.setAuthorName(authorInfo.name);
            emojiPackage.setAuthorDescription(authorInfo.description);
            emojiPackage.setAuthorIcon(authorInfo.icon);
        }

        return emojiPackage;
    }

    @Override
    public Object getValue() {
        return getGuid();
    }

    public String getGuid() {
        return guid;
    }

}
