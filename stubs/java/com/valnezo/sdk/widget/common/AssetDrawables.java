// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.widget.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.valnezo.sdk.widget.asset.AssetDrawableLoader;

public class AssetDrawables {
    public static Drawable getDrawable(Context context, String assetName) {
        return AssetDrawableLoader.loadDrawable(context, assetName);
    }
}
