// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.ui.style;

import android.graphics.Color;

import com.valnezo.store.keyboard.panel.TabIconView;

/** Keyboard tab colours: a light grey for the selected tab. */
public class ColorProvider implements TabIconView.TabColors {
    @Override
    public int getSelectedColor() {
        return Color.rgb(0xE0, 0xE0, 0xE0);
    }

    @Override
    public int getNormalColor() {
        return Color.TRANSPARENT;
    }
}
