// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.ixdetec.bqmmsdk.gif;

import com.ixdetec.bqmmsdk.bean.WebEmoji;
import com.ixdetec.bqmmsdk.data.WebEmojiListener;
import com.valnezo.core.util.AsyncCallback;
import com.valnezo.sdk.data.ImageFetcher;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Downloads the main images of web stickers into the image cache, then reports them. */
public class WebEmojiLoader {
    private static final WebEmojiLoader instance = new WebEmojiLoader();

    public static WebEmojiLoader getInstance() {
        return instance;
    }

    public void load(List<WebEmoji> emojis, WebEmojiListener listener) {
        AtomicInteger left = new AtomicInteger(emojis.size());
        for (WebEmoji emoji : emojis) {
            ImageFetcher.fetch(emoji.getMainImage(), null, new ImageFetcher.FetchCallback(AsyncCallback.ThreadMode2.UI) {
                @Override
                public void onSuccess(Object result) {
                    if (left.decrementAndGet() == 0) {
                        listener.onSuccess(emojis);
                    }
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    if (left.getAndSet(-1) > 0) {
                        listener.onFailure(new IOException(message));
                    }
                }
            });
        }
    }
}
