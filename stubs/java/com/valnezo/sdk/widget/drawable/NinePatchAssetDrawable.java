// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.widget.drawable;

import android.content.res.Resources;

import java.io.IOException;

/** The preview bubble's background from the assets, drawn stretched. */
public class NinePatchAssetDrawable extends AssetDrawable {
    public NinePatchAssetDrawable(Resources resources, String assetName) throws IOException {
        super(resources, assetName);
    }
}
