package com.valnezo.sdk.image;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen size and dp conversion.
 */
public class DisplayUtils {

    /**
     * Writes the screen's real width and height in pixels into size[0] and size[1].
     */
    public static void fillLocation(Context context, int[] size) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics = context.getResources().getDisplayMetrics();
        }
        size[0] = metrics.widthPixels;
        size[1] = metrics.heightPixels;
    }

    public static int toPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
