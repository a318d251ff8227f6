// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.widget;

import android.content.Context;
import android.view.View;

/** One layer of a DTImageView; it shows its background drawable. */
public class ImageLayerView extends View {
    public ImageLayerView(Context context) {
        super(context);
    }
}
