// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.base.image;

/** A sticker chosen from the search suggestions. */
public class StickerImage {
    private String searchKeyword;
    private String id;
    private String text;
    private String thumbUrl;
    private String mainUrl;
    private String fileType;
    private int width;
    private int height;
    private String packageId;
    private String fileSize;
    private boolean animated;
    private String metadata;

    public void setSearchKeyword(String searchKeyword) { this.searchKeyword = searchKeyword; }
    public void setId(String id) { this.id = id; }
    public void setText(String text) { this.text = text; }
    public void setThumbUrl(String thumbUrl) { this.thumbUrl = thumbUrl; }
    public void setMainUrl(String mainUrl) { this.mainUrl = mainUrl; }
    public void setFileType(String fileType) { this.fileType = fileType; }
    public void setWidth(int width) { this.width = width; }
    public void setHeight(int height) { this.height = height; }
    public void setPackageId(String packageId) { this.packageId = packageId; }
    public void setFileSize(String fileSize) { this.fileSize = fileSize; }
    public void setAnimated(boolean animated) { this.animated = animated; }
    public void setMetadata(String metadata) { this.metadata = metadata; }

    public String getId() { return id; }
    public String getText() { return text; }
    public String getMainUrl() { return mainUrl; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public boolean isAnimated() { return animated; }
}
