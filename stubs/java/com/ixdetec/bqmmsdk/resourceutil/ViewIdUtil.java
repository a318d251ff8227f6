// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.ixdetec.bqmmsdk.resourceutil;

import android.view.View;

public class ViewIdUtil {
    public static int generateViewId() {
        return View.generateViewId();
    }
}
