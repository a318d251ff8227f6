// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.ui;

import android.content.Context;

public class DensityUtils {
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
