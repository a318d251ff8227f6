/*
 * Launches the ImageDetail activity with the video's URL, size, title and promotion fields. It
 * registers this overlay in a static map keyed by the launch time, and the same key goes into the
 * intent as video_layer_key.
 */
package com.valnezo.sdk.overlay;

import android.app.Activity;
import android.content.Intent;

import com.valnezo.base.data.remote.model.VideoInfo;
import com.valnezo.sdk.activity.ImageDetail;
import com.valnezo.sdk.image.ActivityHost;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class VideoDetailOverlay extends ActivityHost {
    public VideoDetailOverlay(Activity activity, String promotionGuid, String promotionRootId, VideoInfo data) {
        super(activity);
        Intent intent = new Intent(activity, ImageDetail.class);
        intent.putExtra("video_url", data.url);
        intent.putExtra("video_width", data.width);
        intent.putExtra("video_height", data.height);
        intent.putExtra("video_title", data.title);
        intent.putExtra("promotion_open", data.promotionOpen);
        intent.putExtra("promotion_guid", promotionGuid);
        intent.putExtra("promotion_root_id", promotionRootId);
        // Key is the current time in ms; two overlays created in the same millisecond share a key,
        // and the later put replaces the earlier entry.
        final long layerKey = System.currentTimeMillis();
        layersByKey.put(layerKey, new WeakReference<>(this));
        intent.putExtra("video_layer_key", layerKey);
        activity.startActivity(intent);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Values are weak references, so an entry does not keep its overlay alive and may resolve to
     * null.
     */
    public static final HashMap<Long, WeakReference<VideoDetailOverlay>> layersByKey = new HashMap<>();
}
