// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.keyboard.panel;

public interface TabColors {
    int getSelectedColor();

    int getNormalColor();
}
