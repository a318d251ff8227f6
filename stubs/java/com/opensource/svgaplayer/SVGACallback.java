package com.opensource.svgaplayer;

/**
 * Stand-in for the SVGA player (not on Maven Central): playback events of {@link SVGAImageView}.
 */
public interface SVGACallback {

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
