package com.ixdetec.baseframe.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp and sp to pixels, using the system display metrics. The three dp names convert alike.
 */
public class DensityUtil {

    public static int dip2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dp2px(float dp) {
        return dip2px(dp);
    }

    public static int dpToPx(float dp) {
        return dip2px(dp);
    }

    public static int sp2px(Context context, float sp) {
        return Math.round(sp * context.getResources().getDisplayMetrics().scaledDensity);
    }
}
