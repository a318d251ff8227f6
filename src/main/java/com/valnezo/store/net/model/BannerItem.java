package com.valnezo.store.net.model;

import org.json.JSONObject;

import java.util.Date;
import java.util.List;

/**
 * A banner of the shop page: guid, banner_name, code, createtime, updatetime, active and its
 * "emoticion_packages".
 */
public class BannerItem {

    private final String guid;
    private final String bannerName;
    private final String codeField;
    private final Date createtime;
    private final Date updatetime;
    private final boolean active;
    private final List<PackageItem> emojiPackages;

    public BannerItem(JSONObject json) {
        guid = json.optString("guid", null);
        bannerName = json.optString("banner_name", null);
        codeField = json.optString("code", null);
        createtime = new Date(json.optLong("createtime", 0L) * 1000L);
        updatetime = new Date(json.optLong("updatetime", 0L) * 1000L);
        active = json.optBoolean("active", true);
        emojiPackages = PackageItem.listOf(json);
    }

    public String getGuid() { return guid; }
    public String getBannerName() { return bannerName; }
    public String getCodeField() { return codeField; }
    public Date getCreatetime() { return createtime; }
    public Date getUpdatetime() { return updatetime; }
    public boolean getActive() { return active; }
    public List<PackageItem> getEmojiPackages() { return emojiPackages; }
}
