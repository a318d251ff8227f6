/*
 * Converts density-independent pixels to device pixels using the display density from AppContext.
 */
package app.webview.util;

import android.graphics.Paint;

import app.util.AppContext;

public class DensityUtil {

    public static int cachedScale;

    static {
        new Paint();
        float density = AppContext.context.getResources().getDisplayMetrics().density;
    }

    /**
     * Adds 0.5 before truncating to round, so 10dp at density 2.75 gives 27.5 + 0.5 = 28 pixels.
     */
    public static int dpToPx(float dpValue) {
        final float scale = AppContext.context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
