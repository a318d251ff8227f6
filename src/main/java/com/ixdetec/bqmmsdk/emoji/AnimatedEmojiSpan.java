// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.ixdetec.bqmmsdk.emoji;

import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.view.View;

import com.ixdetec.bqmmsdk.emoji.animated.EmojiDrawable;

/** A span that shows an EmojiDrawable and redraws its text view while started. */
public class AnimatedEmojiSpan extends DynamicDrawableSpan {
    /** Redraws the text view when the drawable changes. */
    public static class EmojiDrawableCallback implements Drawable.Callback {
        public final View view;

        public EmojiDrawableCallback(View view) {
            this.view = view;
        }

        @Override
        public void invalidateDrawable(Drawable who) {
            view.invalidate();
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            view.postDelayed(what, when - android.os.SystemClock.uptimeMillis());
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            view.removeCallbacks(what);
        }
    }

    public final EmojiDrawable drawable;
    public final EmojiDrawableCallback callback;

    public AnimatedEmojiSpan(EmojiDrawable drawable, EmojiDrawableCallback callback) {
        this.drawable = drawable;
        this.callback = callback;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    public void start() {
        drawable.setCallback(callback);
    }

    public void stop() {
        drawable.setCallback(null);
    }
}
