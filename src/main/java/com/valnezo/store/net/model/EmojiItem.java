package com.valnezo.store.net.model;

import org.json.JSONObject;

/**
 * One emoji as the store sends it: guid, emo_code, emo_text, main_image, thumbail, package_id,
 * is_emoji.
 */
public class EmojiItem {

    private String guid;
    private String emoCode;
    private String emoText;
    private String mainImage;
    private String thumbail;
    private String packageId;
    private boolean isEmoji;

    public EmojiItem() {
    }

    public EmojiItem(JSONObject json) {
        guid = json.optString("guid", null);
        emoCode = json.optString("emo_code", null);
        emoText = json.optString("emo_text", null);
        mainImage = json.optString("main_image", null);
        thumbail = json.optString("thumbail", null);
        packageId = json.optString("package_id", null);
        isEmoji = json.optBoolean("is_emoji", false);
    }

    public String getGuid() { return guid; }
    public String getEmoCode() { return emoCode; }
    public String getEmoText() { return emoText; }
    public String getMainImage() { return mainImage; }
    public String getThumbail() { return thumbail; }
    public String getPackageId() { return packageId; }
    public boolean getIsEmoji() { return isEmoji; }

    public void setPackageId(String packageId) { this.packageId = packageId; }
    public void setText(String text) { this.emoText = text; }
    /** The emoji's code. */
    public void setHash(String hash) { this.emoCode = hash; }
    public void setImageUrl(String imageUrl) { this.mainImage = imageUrl; }

    /** The emoji's code, as reported in usage callbacks. */
    public String getCode() { return emoCode; }

    /** The emoji's text, as reported in usage callbacks. */
    public String getValue() { return emoText; }
}
