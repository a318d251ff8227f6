// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.emoji.model.collection;

/** A collected store sticker. */
public class EmojiPayload {
    public String guid;
    public String code;
    public String packageId;
    public String text;
    public String thumbnail;
    public String mainImage;
}
