// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.image;

import com.valnezo.core.util.AppThreads;

/** Redraws a drawable on the main thread after its load state or frame changed. */
public class LoadTracker {
    public static void track(ImageDrawable image) {
        AppThreads.mainHandler.post(image::invalidateSelf);
    }
}
