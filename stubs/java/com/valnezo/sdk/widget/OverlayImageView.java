// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.widget;

import android.content.Context;
import android.view.View;

/** An image drawn over a message; it shows its background drawable. */
public class OverlayImageView extends View {
    public OverlayImageView(Context context) {
        super(context);
    }
}
