package com.valnezo.sdk.image;

import android.content.Context;

/**
 * dp to pixels for the keyboard's views; see SizeUtil.
 */
public class DimensionUtils {

    public static int toPixelSize(Context context, float dp) {
        return SizeUtil.toPixels(context, dp);
    }

    public static int toPixels(Context context, float dp) {
        return SizeUtil.toPixels(context, dp);
    }
}
