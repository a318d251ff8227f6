package com.dorvinia.cylavik.library.glide.listener;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Told how one image load through AppImageLoader ended. view is null for loads that have no view,
 * such as loadImage.
 */
public interface ImageLoadingListener {

    /**
     * bitmap is null when the loaded drawable is not a bitmap.
     */
    void onResourceReady(String url, View view, Bitmap bitmap);

    void onException(String url, View view, Exception e);
}
