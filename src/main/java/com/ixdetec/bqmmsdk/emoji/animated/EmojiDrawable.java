// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.ixdetec.bqmmsdk.emoji.animated;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.WebEmoji;
import com.ixdetec.bqmmsdk.emoji.EmojiTextHost;
import com.valnezo.core.util.AppThreads;
import com.valnezo.core.util.AsyncCallback;
import com.valnezo.sdk.data.GifSource;
import com.valnezo.sdk.data.ImageFetcher;

/**
 * An emoji or web sticker image in text: fetched from its file or URL, drawn over its bounds
 * (first frame only), and its host told once it has loaded.
 */
public class EmojiDrawable extends Drawable {
    public final String key;
    public final EmojiTextHost host;
    public Bitmap bitmap;

    public EmojiDrawable(Emoji emoji, String key, int textSize, int bigSize, EmojiTextHost host) {
        this(emoji.getPathofImage(), key, host, bigSize, bigSize);
    }

    public EmojiDrawable(WebEmoji webEmoji, String key, EmojiTextHost host, int width, int height) {
        this(webEmoji.getMainImage(), key, host, width, height);
    }

    private EmojiDrawable(String source, String key, EmojiTextHost host, int width, int height) {
        this.key = key;
        this.host = host;
        setBounds(0, 0, width, height);
        if (source != null) {
            ImageFetcher.fetch(source, null, new ImageFetcher.FetchCallback(AsyncCallback.ThreadMode2.Heavy) {
                @Override
                public void onSuccess(Object result) {
                    Bitmap b = BitmapFactory.decodeFile(((GifSource) result).frameFile(0).getAbsolutePath());
                    AppThreads.mainHandler.post(() -> {
                        bitmap = b;
                        invalidateSelf();
                        EmojiDrawable.this.host.onLoaded(EmojiDrawable.this.key);
                    });
                }
            });
        }
    }

    public boolean isLoaded() {
        return bitmap != null;
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, getBounds(), null);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
