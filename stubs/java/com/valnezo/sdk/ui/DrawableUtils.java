// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

public class DrawableUtils {
    public static void setDrawable(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
