package com.ixdetec.bqmmsdk.gif;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * The decoded frames of one GIF with each frame's delay in milliseconds.
 */
public class GifFrames {

    public final List<Bitmap> frames = new ArrayList<>();
    public final List<Integer> delays = new ArrayList<>();

    public void addFrame(Bitmap frame, int delay) {
        frames.add(frame);
        delays.add(delay);
    }

    public List<Bitmap> getFrames() {
        return frames;
    }

    public List<Integer> getDelays() {
        return delays;
    }

    public int getFrameCount() {
        return frames.size();
    }
}
