// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.data;

import android.graphics.Color;

import com.valnezo.sdk.codec.gif.GifConstants;

import java.io.File;

/**
 * A fetched image as frames. This stand-in splits no animation: the file is one frame (a GIF shows
 * its first frame), so isAnimated is false.
 */
public class GifSource {
    public final File file;
    public final int width;
    public final int height;

    public GifSource(File file, int width, int height) {
        this.file = file;
        this.width = width;
        this.height = height;
    }

    public boolean isAnimated() {
        return false;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int frameCount() {
        return 1;
    }

    public File frameFile(int index) {
        return file;
    }

    public int frameDelay(int index) {
        return 0;
    }

    public int[] frameOffset(int index) {
        return new int[]{0, 0};
    }

    public int backgroundColor(int index) {
        return Color.TRANSPARENT;
    }

    public GifConstants.DisposalMethod disposalMethod(int index) {
        return GifConstants.DisposalMethod.NONE;
    }
}
