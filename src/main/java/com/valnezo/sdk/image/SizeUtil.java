package com.valnezo.sdk.image;

import android.content.Context;

/**
 * dp to pixels with the context's display density, rounded.
 */
public class SizeUtil {

    public static int toPixels(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(Context context, float dp) {
        return toPixels(context, dp);
    }
}
