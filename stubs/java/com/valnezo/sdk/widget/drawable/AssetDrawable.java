// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.widget.drawable;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

/** A bitmap read from the app's assets. */
public class AssetDrawable extends BitmapDrawable {
    public AssetDrawable(Resources resources, String assetName) throws IOException {
        super(resources, decode(resources, assetName));
    }

    /** Null when the asset is missing. */
    public static AssetDrawable load(android.content.Context context, String assetName) {
        try {
            return new AssetDrawable(context.getResources(), assetName);
        } catch (IOException e) {
            return null;
        }
    }

    private static android.graphics.Bitmap decode(Resources resources, String assetName) throws IOException {
        try (InputStream in = resources.getAssets().open(assetName)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
