// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.ixdetec.bqmmsdk.asset;

import android.content.Context;
import android.graphics.drawable.Drawable;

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
}
