// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.widget.asset;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ixdetec.bqmmsdk.asset.AssetUtil;

/** Images from the app's assets; null when the asset is missing. */
public class AssetDrawableLoader {
    public static Drawable loadDrawable(Context context, String assetName) {
        return AssetUtil.loadDrawable(assetName, context);
    }
}
