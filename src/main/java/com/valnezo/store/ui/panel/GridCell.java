// Stands in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.ui.panel;

import android.content.Context;
import android.view.View;

import com.valnezo.sdk.widget.BaseImageView;
import com.valnezo.store.emoji.model.collection.EmojiPayload;
import com.valnezo.store.model.api.collection.CollectionGif;
import com.valnezo.store.ui.model.CollectionItem;

/** One cell of the sticker grid: the sticker image, or a grey placeholder. */
public class GridCell {
    public final View placeholderView;
    public final BaseImageView imageView;

    public GridCell(Context context) {
        placeholderView = new View(context);
        placeholderView.setBackgroundColor(0xFFE0E0E0);
        imageView = new BaseImageView(context);
    }

    /** Placeholders and the settings cell show the grey square; emojis and GIFs their thumbnail. */
    public void bind(CollectionItem item) {
        String url = null;
        if (item != null && item.emoji != null) {
            if (item.emoji.content instanceof EmojiPayload) {
                url = ((EmojiPayload) item.emoji.content).thumbnail;
            } else if (item.emoji.content instanceof CollectionGif) {
                url = ((CollectionGif) item.emoji.content).thumbUrl;
            }
        }
        imageView.setVisibility(url != null ? View.VISIBLE : View.GONE);
        placeholderView.setVisibility(item != null && url == null ? View.VISIBLE : View.GONE);
        if (url != null) {
            imageView.load(url, -1, -1, null);
        }
    }
}
