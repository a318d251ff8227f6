// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.util;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewCompatUtil {
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
