// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.widget.common.video;

/** Told when the user works a video's controls or the video plays to its end. */
public interface VideoEventListener {
    void onPauseClick();

    void onPlayClick();

    void onPlayEnd();

    void onReplay();
}
