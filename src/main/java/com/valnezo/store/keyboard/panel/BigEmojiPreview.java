// Stands in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.keyboard.panel;

import android.content.Context;

import com.valnezo.sdk.widget.BaseImageView;
import com.valnezo.store.emoji.Emoticon;
import com.valnezo.store.emoji.model.collection.EmojiPayload;
import com.valnezo.store.model.api.collection.CollectionGif;
import com.valnezo.store.ui.model.CollectionItem;

/** The big image in the long-press preview popup. */
public class BigEmojiPreview extends BaseImageView {
    public int imageSize = -1;

    public BigEmojiPreview(Context context) {
        super(context);
    }

    public void setImageSize(int size) {
        imageSize = size;
        setLayoutParams(new android.widget.FrameLayout.LayoutParams(size, size));
    }

    public void showSticker(Emoticon sticker) {
        load(sticker.mainImage, imageSize, imageSize, null);
    }

    public void showCollectionItem(CollectionItem item) {
        if (item.emoji == null) {
            return;
        }
        if (item.emoji.content instanceof EmojiPayload) {
            load(((EmojiPayload) item.emoji.content).mainImage, imageSize, imageSize, null);
        } else if (item.emoji.content instanceof CollectionGif) {
            load(((CollectionGif) item.emoji.content).mainUrl, imageSize, imageSize, null);
        }
    }
}
