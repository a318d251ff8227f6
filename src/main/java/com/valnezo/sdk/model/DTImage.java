/*
 * Plain data holder for one sticker: an id, a text description, an image link, a pixel width and
 * height, and an animated flag. The constructor sets all six, and because the fields are public,
 * callers can also overwrite them after construction.
 */
package com.valnezo.sdk.model;

/**
 * DTImage 记录了表情包的基本信息，包括表情包 ID、表情包文本描述、图片链接、宽度与高度、是否为动图。
 */
public class DTImage {

    public String id;

    public String text;

    public String image;

    public int width;

    public int height;

    public boolean animated;

    public DTImage(String id, String text, String image, int width, int height, boolean animated) {
        this.id = id;
        this.text = text;
        this.image = image;
        this.width = width;
        this.height = height;
        this.animated = animated;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    public int getWidth() {
        return width;
    }

    public boolean isAnimated() {
        return animated;
    }
}
