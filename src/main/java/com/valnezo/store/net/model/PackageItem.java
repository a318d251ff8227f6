package com.valnezo.store.net.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One emoji package as the store sends it. Times are in seconds; "emoticions" holds its emojis.
 */
public class PackageItem {

    private String guid;
    private String name;
    private String banner;
    private String chatIcon;
    private String copyright;
    private String cover;
    private String intro;
    private String type;
    private String preload;
    private String recommendPic;
    private Date createtime;
    private Date updatetime;
    private int displayOrder;
    private int promotion;
    private boolean isEmoji;
    private List<EmojiItem> emojis;

    public PackageItem(JSONObject json) {
        guid = json.optString("guid", null);
        name = json.optString("name", null);
        banner = json.optString("banner", null);
        chatIcon = json.optString("chat_icon", null);
        copyright = json.optString("copyright", null);
        cover = json.optString("cover", null);
        intro = json.optString("intro", null);
        type = json.optString("type", null);
        preload = json.optString("preload", null);
        recommendPic = json.optString("recommend_pic", null);
        createtime = new Date(json.optLong("createtime", 0L) * 1000L);
        updatetime = new Date(json.optLong("updatetime", 0L) * 1000L);
        displayOrder = json.optInt("display_order", 0);
        promotion = json.optInt("promotion", 0);
        isEmoji = json.optBoolean("is_emoji", false);
        JSONArray array = json.optJSONArray("emoticions");
        if (array != null) {
            emojis = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    emojis.add(new EmojiItem(item));
                }
            }
        }
    }

    /** Reads the "emoticion_packages" array of a banner or category; null when absent. */
    public static List<PackageItem> listOf(JSONObject json) {
        JSONArray array = json.optJSONArray("emoticion_packages");
        if (array == null) {
            return null;
        }
        List<PackageItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                items.add(new PackageItem(item));
            }
        }
        return items;
    }

    public String getGuid() { return guid; }
    public String getName() { return name; }
    public String getBanner() { return banner; }
    public String getChatIcon() { return chatIcon; }
    public String getCopyright() { return copyright; }
    public String getCover() { return cover; }
    public String getIntro() { return intro; }
    public String getType() { return type; }
    public String getPreload() { return preload; }
    public String getRecommendPic() { return recommendPic; }
    public Date getCreatetime() { return createtime; }
    public Date getUpdatetime() { return updatetime; }
    public int getDisplayOrder() { return displayOrder; }
    public int getPromotion() { return promotion; }
    public boolean getIsEmoji() { return isEmoji; }
    public List<EmojiItem> getEmojis() { return emojis; }
}
