// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.ui.style;

import android.graphics.Color;

/** Colours of the download progress bar. */
public class ProgressStyle {
    public int progressColor = Color.rgb(0x4C, 0xAF, 0x50);
    public int trackColor = Color.LTGRAY;
}
