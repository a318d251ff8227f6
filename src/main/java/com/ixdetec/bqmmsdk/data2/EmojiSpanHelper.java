/*
 * Scans a span of text one code point at a time, asks the store's emoji drawable provider for an
 * image for each code point, and attaches an EmojiImageSpan sized to fit a bounding square.
 * Lookups are cached per call, so a repeated character costs one provider call. Characters already
 * covered by a span of an excluded type are left alone. A separate helper picks the chat icon from
 * the click listener and otherwise falls back to a bundled asset.
 */
package com.ixdetec.bqmmsdk.data2;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.util.SparseArray;

import com.ixdetec.bqmmsdk.asset.AssetUtil;
import com.ixdetec.bqmmsdk.custom.provider.ChatIconProvider;
import com.ixdetec.bqmmsdk.custom.provider.EmojiDrawableProvider;
import com.ixdetec.bqmmsdk.data.SdkManager;
import com.ixdetec.bqmmsdk.emoji.EmojiImageSpan;

public class EmojiSpanHelper {
    /**
     * Default exclusion list for the whole-text overload; because it is empty, no existing span
     * blocks an emoji there.
     */
    public static Class[] excludedSpans = {};

    /**
     * Scales a w×h image to fit inside outerR and centres it on the slack axis. For example, outer
     * 100×100 with w=200, h=100 gives a scaled height of 50, which insets 25 px top and bottom and
     * yields (0,25,100,75).
     */
    public static Rect fitRect(Rect outerR, int w, int h) {
        int W = outerR.width();
        int H = outerR.height();

        Rect boundR = new Rect(outerR);

        // If the image scaled to full width still fits in height, the spare height is split top
        // and bottom; otherwise the width is fitted to full height and the spare width is split
        // instead.
        if ((double) h * (((float) W) / w) <= H) {
            boundR.inset(0, (int) ((H - (double) h * (((float) W) / w)) / 2.0));
        } else {
            boundR.inset((int) ((W - (double) w * (((float) H) / h)) / 2.0), 0);
        }

        return boundR;
    }

    /**
     * Prefers a non-null icon from the click listener and loads the bundled default image when
     * there is no listener or it returns null.
     */
    public static Drawable getChatIcon() {
        final ChatIconProvider clickListener = SdkManager.getInstance().getClickListener();
        if (clickListener != null) {
            Drawable ret = clickListener.getChatIcon();
            if (ret != null) {
                return ret;
            }
        }
        return AssetUtil.loadDrawable("bqmm_default_chaticon.png", SdkManager.getInstance().getContext());
    }

    public static void applyEmojis(Spannable spn, int emojiSizePix) {
        // Covers the whole text with a square emojiSizePix bound and the default exclusion list.
        applyEmojis(spn, 0, spn.length(),  new Rect(0, 0, emojiSizePix, emojiSizePix), excludedSpans);
    }

    public static void applyEmojis(Spannable spn, int start, int len, float emojiSizeFactorFromFontSize, Paint refFontPaint, Class[] excludedSpanTypes) {
        // Derives the emoji edge from the font size; for example, a 40 px font with factor 1.2
        // gives a 48 px square. Here len is a length, so the end passed on is start + len.
        int emojiSizePix = (int) (refFontPaint.getTextSize() * emojiSizeFactorFromFontSize);
        applyEmojis(spn, start, start + len, new Rect(0, 0, emojiSizePix, emojiSizePix), excludedSpanTypes);
    }

    public static void applyEmojis(Spannable spannable, int start, int end, Rect boundR, Class[] excludedSpanTypes) {
        // Cache keyed by code point, local to one call.
        final SparseArray<Drawable> drawables = new SparseArray<>();

        EmojiDrawableProvider storeListener = SdkManager.getInstance().getStoreListener();
        // With no provider registered, the text is returned unchanged.
        if (storeListener == null) {
            return;
        }

        // Advancing by charCount keeps surrogate pairs together, so a supplementary code point is
        // looked up and spanned as one unit.
        for (int i = start; i < end;) {
            int ch = Character.codePointAt(spannable, i);
            int chCount = Character.charCount(ch);

            Drawable drawable;
            // indexOfKey is checked rather than a null result, so code points the provider has no
            // image for are cached as null too and are not asked for again.
            if (drawables.indexOfKey(ch) >= 0) {
                drawable = drawables.get(ch);
            } else {
                drawable = storeListener.getEmojiDrawable(ch);
                drawables.put(ch, drawable);
            }

            if (drawable != null) {
                Object[] sps = spannable.getSpans(i, i + chCount, Object.class);
                boolean existingSpans = false;
                {
                    if (excludedSpanTypes != null) {
                        for (Object sp : sps) {
                            for (Class excl : excludedSpanTypes) {
                                // Any existing span that is an instance of any excluded type marks
                                // the character to be skipped; a null exclusion array skips
                                // nothing.
                                existingSpans = (existingSpans || excl.isInstance(sp));
                            }
                        }
                    }
                }
                if (existingSpans) {
                    i += chCount;
                    continue;
                }

                // Bounds come from the drawable's intrinsic size, fitted into boundR.
                Rect fitted = fitRect(boundR, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                drawable.setBounds(fitted);

                // The span covers exactly the code point's chars, and EXCLUSIVE_EXCLUSIVE keeps it
                // from growing when text is inserted at either edge.
                spannable.setSpan(new EmojiImageSpan(drawable), i, i + chCount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            i += chCount;
        }
    }
}
