// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.common;

import com.valnezo.core.promotion.model.ItemInfo;

/** Ad metadata of one sticker. The ad service is not rebuilt, so none is ever loaded. */
public class StickerMeta {
    public final ItemInfo item;

    public StickerMeta(ItemInfo item) {
        this.item = item;
    }

    public void initialize() {
    }

    public void preload() {
    }
}
