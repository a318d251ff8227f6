package com.ixdetec.bqmmsdk.custom.provider;

import android.graphics.drawable.Drawable;

/**
 * Supplied by the app to draw unicode emojis; null leaves the character as text.
 */
public interface EmojiDrawableProvider {

    Drawable getEmojiDrawable(int codePoint);
}
