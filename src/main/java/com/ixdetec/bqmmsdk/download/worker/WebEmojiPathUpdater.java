package com.ixdetec.bqmmsdk.download.worker;

import android.content.Context;

import com.ixdetec.bqmmsdk.bean.WebEmoji;

/**
 * EmojiPathUpdater for a web sticker: type 1 a static image, type 2 an animated one.
 */
public class WebEmojiPathUpdater extends EmojiPathUpdater {

    public WebEmojiPathUpdater(Context context, WebEmoji emoji, int type) {
        super(context, emoji, type);
    }
}
