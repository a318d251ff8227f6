// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.data;

/** Placeholder resources: a grey square while loading, a red one after a failure. */
public class ImageConfig {
    private static final ImageConfig instance = new ImageConfig();

    public int normalResId = android.R.color.darker_gray;
    public int altResId = android.R.color.holo_red_light;

    public static ImageConfig getInstance() {
        return instance;
    }
}
