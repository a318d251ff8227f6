// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.ixdetec.bqmmsdk.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * A video emoji's player, over the platform's VideoView. Full screen makes the player fill its
 * parent; the player's own controls are not rebuilt.
 */
public class VideoPlayerView extends FrameLayout {
    /** Told when the user asks for full screen, leaves it, closes the player or taps its ad. */
    public interface ControlListener {
        void onEnterFullScreen(int videoProgress);

        void onExitFullScreen(int videoProgress);

        void onClose(int videoProgress);

        void onAdClick();
    }

    public final VideoView videoView;
    public ViewGroup.LayoutParams normalParams;

    public VideoPlayerView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView);
    }

    public void enterFullScreen() {
        normalParams = getLayoutParams();
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void exitFullScreen() {
        if (normalParams != null) {
            setLayoutParams(normalParams);
        }
    }

    public void release() {
        videoView.stopPlayback();
    }
}
