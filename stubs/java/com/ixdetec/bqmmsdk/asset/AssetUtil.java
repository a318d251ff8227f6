// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.ixdetec.bqmmsdk.asset;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.IOException;
import java.io.InputStream;

/** Images from the app's assets; null when the asset is missing. */
public class AssetUtil {
    public static Drawable loadDrawable(String assetName, Context context) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return Drawable.createFromStream(in, assetName);
        } catch (IOException e) {
            return null;
        }
    }

    /** A button background: light grey while pressed, white otherwise. */
    public static StateListDrawable getStateListDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xFFE0E0E0));
        drawable.addState(new int[0], new ColorDrawable(0xFFFFFFFF));
        return drawable;
    }
}
