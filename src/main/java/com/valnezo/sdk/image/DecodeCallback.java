/*
 * Receives the fetched image for one ImageDrawable and moves it into the loaded or failed state.
 * On success it stores the GifSource, allocates frame bitmaps only for animated sources, and hands
 * off to finishLoad. On failure it switches the drawable to its alternate picture and reports the
 * failure once.
 */
package com.valnezo.sdk.image;

import android.graphics.Bitmap;

import com.valnezo.core.util.AsyncCallback;
import com.valnezo.sdk.data.GifSource;
import com.valnezo.sdk.data.ImageFetcher;

public class DecodeCallback extends ImageFetcher.FetchCallback {

    public final ImageDrawable owner;

    public DecodeCallback(ImageDrawable imageDrawable, AsyncCallback.ThreadMode2 threadMode) {
        super(threadMode);
        owner = imageDrawable;
    }

    public void onDecoded(GifSource gif) {
        owner.frames = gif;
        if (owner.frames.isAnimated()) {
            // Three canvas-sized bitmaps: decodedFrame accumulates composited frames, while
            // backBuffer and frontBuffer are swapped by swapFrame; still images use none of them.
            owner.decodedFrame = Bitmap.createBitmap(gif.getWidth(), gif.getHeight(), Bitmap.Config.ARGB_8888);
            owner.backBuffer = Bitmap.createBitmap(gif.getWidth(), gif.getHeight(), Bitmap.Config.ARGB_8888);
            owner.frontBuffer = Bitmap.createBitmap(gif.getWidth(), gif.getHeight(), Bitmap.Config.ARGB_8888);
        }
        owner.finishLoad();
    }

    @Override
    public void onFailure(int errorCode, String message) {
        owner.usingAlt = true;
        if (owner.loadCallback != null) {
            // The fetcher's message is replaced by a fixed one; nulling loadCallback keeps any
            // later outcome from reaching the listener.
            owner.loadCallback.callFailure(errorCode, "Failed loading image.");
            owner.loadCallback = null;
        }
        LoadTracker.track(owner);
    }

    @Override
    public void onSuccess(Object gif) {
        // The fetcher result is cast to GifSource; any other type throws ClassCastException here.
        this.onDecoded((GifSource) gif);
    }
}
