// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.image;

import android.view.View;

public class IdGenerator {
    public static int next() {
        return View.generateViewId();
    }
}
