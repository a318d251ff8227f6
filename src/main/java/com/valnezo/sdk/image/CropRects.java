/*
 * Computes where a source of one size sits when it is scaled to fit wholly inside a target and
 * centered, writing the result into the caller's Rect instead of allocating one.
 */
package com.valnezo.sdk.image;

import android.graphics.Rect;

public class CropRects {

    public static Rect centerCrop(int width, int height, int targetWidth, int targetHeight, Rect outRect) {
        float realWidth = targetHeight / (float) height * width;
        float realHeight = targetWidth / (float) width * height;
        // Fitting to the target width leaves spare height, so margins go above and below; 200x100
        // into 100x100 gives realHeight 50, top 25, rect (0,25,100,75).
        if (realHeight <= targetHeight) {
            int top = Math.round((targetHeight - realHeight) / 2);
            outRect.left = 0;
            outRect.top = top;
            outRect.right = targetWidth;
            outRect.bottom = targetHeight - top;
        } else {
            // Here the height is the limit, so the margins go left and right.
            int left = Math.round((targetWidth - realWidth) / 2);
            outRect.left = left;
            outRect.top = 0;
            outRect.right = targetWidth - left;
            outRect.bottom = targetHeight;
        }
        return outRect;
    }
}
