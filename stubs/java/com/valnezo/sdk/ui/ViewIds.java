// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.ui;

import android.view.View;

public class ViewIds {
    public static int generateId() {
        return View.generateViewId();
    }
}
