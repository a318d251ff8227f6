package com.ixdetec.sop.api.models.open.forms;

/**
 * The parameters sent with an analytics event; unset ones stay null.
 */
public class BQMMEventParam {

    private String sessionId;
    private String emojiCode;
    private String emojiId;
    private String packageId;
    private String gifId;
    private Integer count;
    private String unicodeString;
    private String url;
    private String videoDetailUrl;
    private Integer fullscreen;
    private Integer index;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getEmojiCode() {
        return emojiCode;
    }

    public void setEmojiCode(String emojiCode) {
        this.emojiCode = emojiCode;
    }

    public String getEmojiId() {
        return emojiId;
    }

    public void setEmojiId(String emojiId) {
        this.emojiId = emojiId;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getGifId() {
        return gifId;
    }

    public void setGifId(String gifId) {
        this.gifId = gifId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoDetailUrl() {
        return videoDetailUrl;
    }

    public void setVideoDetailUrl(String videoDetailUrl) {
        this.videoDetailUrl = videoDetailUrl;
    }

    public Integer getFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(Integer fullscreen) {
        this.fullscreen = fullscreen;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setUnicodeString(String unicodeString) {
        this.unicodeString = unicodeString;
    }
}
