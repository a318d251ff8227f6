// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.resource;

/** Fallback images of emojis that fail to load: grey squares. */
public class ResourceIds {
    private static final ResourceIds instance = new ResourceIds();

    public int defaultSmallDrawableId = android.R.color.darker_gray;
    public int defaultBigDrawableId = android.R.color.darker_gray;

    public static ResourceIds getInstance() {
        return instance;
    }
}
