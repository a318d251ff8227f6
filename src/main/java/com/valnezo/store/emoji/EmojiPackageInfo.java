/*
 * Holds the descriptive fields of one emoji package as parsed from JSON, and converts them two
 * ways. toJSON writes them back under the same keys the constructor reads, and toEmojiPackage
 * fills an EmojiPackage bean from the SDK. ARRAY_PARSER is what EmojiCategory uses for its nested
 * package list. Instances are immutable once built, so each conversion creates a new object.
 */
package com.valnezo.store.emoji;

import com.valnezo.base.json.model.JsonSerializable;
import com.valnezo.base.json.parser.JsonArrayConstructor;
import com.valnezo.base.util.JsonObjectReader;
import com.valnezo.base.util.JsonObjectWriter;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;

import java.util.Date;

import org.json.JSONObject;

public class EmojiPackageInfo implements JsonSerializable {

    /**
     * Builds an array as long as the input. JSON null entries and elements that throw are left as
     * null slots, with the failure printed, so callers iterating the result must allow null
     * entries.
     */
    public static final JsonArrayConstructor<EmojiPackageInfo> ARRAY_PARSER = array -> {
        int len = array.length();
        EmojiPackageInfo[] infoArray = new EmojiPackageInfo[len];
        for (int i = 0; i < len; i++) {
            if (!array.isNull(i)) {
                try {
                    infoArray[i] = new EmojiPackageInfo(array.getJSONObject(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return infoArray;
    };

    public final String guid;     //GUID
    public final String name;     //表情包名称
    public final String banner;   //表情包横幅图
    public final String intro;    //表情包介绍
    public final String copyright;//表情包版权
    public final String author;   //表情包作者
    public final long createTime; //表情包创建时间
    public final long updateTime; //表情包更新时间
    public final String type;     //表情包的类型
    public final int promotion;     //推广标记
    public final String cover;      //表情包封面图
    public final String preload;    //预下载标记
    public final String sdkType;    //SDK 类型
    public final boolean isEmoji;
    public final String chatIcon;      //聊天界面图标
    public final String recommendPic;  //推荐图

    /**
     * Each field maps to one JSON key. Numeric and boolean fields take explicit defaults (0 for
     * promotion, false for is_emoji), while string fields are read without a default argument.
     */
    public EmojiPackageInfo(JSONObject json) {
        JsonObjectReader reader = new JsonObjectReader(json);
        guid = reader.getString("guid");
        name = reader.getString("name");
        banner = reader.getString("banner");
        intro = reader.getString("intro");
        copyright = reader.getString("copyright");
        author = reader.getString("author");
        // Both timestamps are read as long values and default to 0 when absent.
        createTime = reader.getLong("createtime", 0L);
        updateTime = reader.getLong("updatetime", 0L);
        type = reader.getString("type");
        promotion = reader.getInt("promotion", 0);
        cover = reader.getString("cover");
        preload = reader.getString("preload");
        sdkType = reader.getString("sdk_type");
        isEmoji = reader.getBoolean("is_emoji", false);
        chatIcon = reader.getString("chat_icon");
        recommendPic = reader.getString("recommend_pic");
    }

    @Override
    public JSONObject toJSON() {
        JsonObjectWriter writer = new JsonObjectWriter();
        writer.put("guid", guid);
        writer.put("name", name);
        writer.put("banner", banner);
        writer.put("intro", intro);
        writer.put("copyright", copyright);
        writer.put("author", author);
        // Boxed to Long and Boolean here, matching the getLong and getBoolean reads in the
        // constructor so the output can be parsed back.
        writer.put("createtime", Long.valueOf(createTime));
        writer.put("updatetime", Long.valueOf(updateTime));
        writer.put("type", type);
        writer.put("promotion", promotion);
        writer.put("cover", cover);
        writer.put("preload", preload);
        writer.put("sdk_type", sdkType);
        writer.put("is_emoji", Boolean.valueOf(isEmoji));
        writer.put("chat_icon", chatIcon);
        writer.put("recommend_pic", recommendPic);
        return writer.jsonObject;
    }

    /**
     * Builds a fresh EmojiPackage on each call, so changes to the returned bean do not reach this
     * object.
     */
    public EmojiPackage toEmojiPackage() {
        EmojiPackage emojiPackage = new EmojiPackage();
        emojiPackage.setGuid(guid);
        emojiPackage.setName(name);
        emojiPackage.setBanner(banner);
        emojiPackage.setIntro(intro);
        emojiPackage.setCopyright(copyright);
        emojiPackage.setAuthor(author);
        // new Date(long) counts milliseconds since the epoch, so a package parsed without
        // createtime or updatetime gets a Date for 0, not null.
        emojiPackage.setCreatetime(new Date(createTime));
        emojiPackage.setUpdatetime(new Date(updateTime));
        emojiPackage.setType(type);
        emojiPackage.setPromotion(promotion);
        emojiPackage.setCover(cover);
        emojiPackage.setPreload(preload);
        emojiPackage.setIs_emoji(isEmoji);
        emojiPackage.setChatIcon(chatIcon);
        emojiPackage.setRecommend_pic(recommendPic);
        return emojiPackage;
    }

}
