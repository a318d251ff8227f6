package com.ixdetec.bqmmsdk.bean;

import com.ixdetec.sop.api.models.open.modelinfos.Tags;

import java.io.Serializable;
import java.util.List;

/**
 * An emoji row of the local store: codes, text, image URLs and downloaded file paths.
 */
public class Emoji implements Serializable {

    /** Row id in the local database. */
    private int id;
    private String guid;
    private String emoCode;
    private String emoText;
    private String mainImage;
    private String thumbail;
    private String packageId;
    private boolean isEmoji;
    private boolean is_animated;
    private boolean webEmoji;
    private String pathofImage;
    private String pathofThumb;
    private List<Tags> tags;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getEmoCode() {
        return emoCode;
    }

    public void setEmoCode(String emoCode) {
        this.emoCode = emoCode;
    }

    public String getEmoText() {
        return emoText;
    }

    public void setEmoText(String emoText) {
        this.emoText = emoText;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public String getThumbail() {
        return thumbail;
    }

    public void setThumbail(String thumbail) {
        this.thumbail = thumbail;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public boolean isEmoji() {
        return isEmoji;
    }

    public void setIsEmoji(boolean isEmoji) {
        this.isEmoji = isEmoji;
    }

    public boolean getIs_animated() {
        return is_animated;
    }

    public void setIs_animated(boolean is_animated) {
        this.is_animated = is_animated;
    }

    public boolean isWebEmoji() {
        return webEmoji;
    }

    public void setWebEmoji(boolean webEmoji) {
        this.webEmoji = webEmoji;
    }

    public String getPathofImage() {
        return pathofImage;
    }

    public void setPathofImage(String pathofImage) {
        this.pathofImage = pathofImage;
    }

    public String getPathofThumb() {
        return pathofThumb;
    }

    public void setPathofThumb(String pathofThumb) {
        this.pathofThumb = pathofThumb;
    }

    public List<Tags> getTags() {
        return tags;
    }

    public void setTags(List<Tags> tags) {
        this.tags = tags;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
