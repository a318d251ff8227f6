/*
 * Converts dp values to pixels and reads the screen width, using either a given context's display
 * metrics or the system-wide density cached once when the class loads.
 */
package app.activity;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DimensUtil {
    public static final float density = Resources.getSystem().getDisplayMetrics().density;
    public static int dpToPx(Context context, int dipValue) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before truncation rounds to the nearest pixel, for example density 2.75 and
        // 10 dp gives 27.5 + 0.5 = 28.
        return (int)(displayMetrics.density * (float)dipValue + 0.5);
    }

    public static int dpToPx(int spValue) {
        // Uses the cached system density rather than any context, so the result matches the
        // single-argument overload only when both densities agree.
        return (int)(density * (float)spValue + 0.5F);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }
}
