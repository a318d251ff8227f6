/*
 * Handles the detail screen's video player controls for full screen, close and the ad button. A
 * video wider than it is tall enters full screen by forcing landscape and writing, into the
 * activity's intent, a flag and the playback position. Any other video lets the player enter full
 * screen itself. Exit mirrors this, choosing its path from the restorePortrait flag. Both changes
 * report a videoFullScreenTrigger event carrying the session id, emoji code, url and a full-screen
 * value of 1 or 0.
 */
package com.valnezo.store.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.valnezo.sdk.activity.DTWebViewActivity;
import com.valnezo.store.StoreManager;
import com.ixdetec.bqmmsdk.widget.VideoPlayerView;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

public class VideoFullScreenListener implements VideoPlayerView.ControlListener {
    public final DTStoreEmojiDetailActivity activity;
    public final VideoPlayerView player;
    /**
     * The dimensions decide which full-screen path is taken, and url is the video address reported
     * with each event.
     */
    public final int videoWidth;
    public final int videoHeight;
    public final String url;
    public final boolean restorePortrait;
    public final String videoDetailUrl;

    public VideoFullScreenListener(DTStoreEmojiDetailActivity activity, VideoPlayerView player, int videoWidth, int videoHeight, String url, boolean restorePortrait, String videoDetailUrl) {
        this.activity = activity;
        this.player = player;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.url = url;
        this.restorePortrait = restorePortrait;
        this.videoDetailUrl = videoDetailUrl;
    }

    @Override
    public void onEnterFullScreen(int videoProgress) {
        // For example, 1280 by 720 rotates to landscape, while 720 by 1280 or 720 by 720 uses the
        // player's own full-screen mode.
        if (videoWidth > videoHeight) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // getIntent() returns the same intent after a configuration-change recreation, so the
            // flag and position written here stay available there.
            Intent intent = activity.getIntent();
            intent.putExtra("is_entering_video_fullscreen", true);
            intent.putExtra("saved_video_progress", videoProgress);
        } else {
            player.enterFullScreen();
        }
        BQMMEventParam param = new BQMMEventParam();
        param.setSessionId(DTStoreEmojiDetailActivity.getSessionId(activity));
        param.setEmojiCode(DTStoreEmojiDetailActivity.getEmojiCode(activity));
        param.setUrl(url);
        param.setFullscreen(1);
        StoreManager.reportEvent("videoFullScreenTrigger", param);
    }

    @Override
    public void onExitFullScreen(int videoProgress) {
        // restorePortrait is fixed at construction, so exit takes the rotation path according to
        // how the listener was built, not the current orientation.
        if (restorePortrait) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Intent intent = activity.getIntent();
            intent.putExtra("is_entering_video_fullscreen", false);
            intent.putExtra("saved_video_progress", videoProgress);
        } else {
            player.exitFullScreen();
        }
        BQMMEventParam param = new BQMMEventParam();
        param.setSessionId(DTStoreEmojiDetailActivity.getSessionId(activity));
        param.setEmojiCode(DTStoreEmojiDetailActivity.getEmojiCode(activity));
        param.setUrl(url);
        param.setFullscreen(0);
        StoreManager.reportEvent("videoFullScreenTrigger", param);
    }

    @Override
    public void onClose(int videoProgress) {
        // Closing releases the player and then finishes the whole detail screen; no event is
        // reported.
        player.release();
        activity.finish();
    }

    @Override
    public void onAdClick() {
        // When the detail url is null or empty, an ad click opens nothing and reports nothing.
        if (!TextUtils.isEmpty(videoDetailUrl)) {
            Intent intent = new Intent(activity, DTWebViewActivity.class);
            intent.putExtra("url", videoDetailUrl);
            activity.startActivity(intent);

            BQMMEventParam param = new BQMMEventParam();
            param.setSessionId(DTStoreEmojiDetailActivity.getSessionId(activity));
            param.setEmojiCode(DTStoreEmojiDetailActivity.getEmojiCode(activity));
            param.setUrl(url);
            param.setVideoDetailUrl(videoDetailUrl);
            StoreManager.reportEvent("videoAdButtonClicked", param);
        }
    }
}
