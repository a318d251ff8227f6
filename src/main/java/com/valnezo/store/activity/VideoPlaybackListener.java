/*
 * Reports video playback actions on the emoji detail screen as events through the store manager:
 * pause, play, play to end and replay. Each event carries the session id and emoji code read from
 * the activity at the moment of the event, plus the video url given at construction.
 */
package com.valnezo.store.activity;

import com.valnezo.sdk.widget.common.video.VideoEventListener;
import com.valnezo.store.StoreManager;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

public class VideoPlaybackListener implements VideoEventListener {
    public final DTStoreEmojiDetailActivity activity;
    public final String url;
    /**
     * fullscreen is fixed at construction, so replay reports the full-screen state this listener
     * was built with, not the player's current one.
     */
    public final boolean fullscreen;

    public VideoPlaybackListener(DTStoreEmojiDetailActivity activity, String url, boolean fullscreen) {
        this.activity = activity;
        this.url = url;
        this.fullscreen = fullscreen;
    }

    @Override
    public void onPauseClick() {
        BQMMEventParam param = new BQMMEventParam();
        param.setSessionId(DTStoreEmojiDetailActivity.getSessionId(activity));
        param.setEmojiCode(DTStoreEmojiDetailActivity.getEmojiCode(activity));
        param.setUrl(url);
        StoreManager.reportEvent("videoPauseButtonClicked", param);
    }

    @Override
    public void onPlayClick() {
        BQMMEventParam param = new BQMMEventParam();
        param.setSessionId(DTStoreEmojiDetailActivity.getSessionId(activity));
        param.setEmojiCode(DTStoreEmojiDetailActivity.getEmojiCode(activity));
        param.setUrl(url);
        StoreManager.reportEvent("videoPlayButtonClicked", param);
    }

    @Override
    public void onPlayEnd() {
        BQMMEventParam param = new BQMMEventParam();
        param.setSessionId(DTStoreEmojiDetailActivity.getSessionId(activity));
        param.setEmojiCode(DTStoreEmojiDetailActivity.getEmojiCode(activity));
        param.setUrl(url);
        StoreManager.reportEvent("videoPlayToEnd", param);
    }

    @Override
    public void onReplay() {
        BQMMEventParam param = new BQMMEventParam();
        param.setSessionId(DTStoreEmojiDetailActivity.getSessionId(activity));
        param.setEmojiCode(DTStoreEmojiDetailActivity.getEmojiCode(activity));
        param.setUrl(url);
        // Only the replay event carries the full-screen flag, sent as 1 or 0.
        param.setFullscreen(fullscreen ? 1 : 0);
        StoreManager.reportEvent("videoReplay", param);
    }
}
