/*
 * Launches DTWebViewActivity with the URL and promotion ids. It registers this overlay in a static
 * map under the launch time in ms, and that key is also passed as web_page_layer_key.
 */
package com.valnezo.sdk.overlay;

import android.app.Activity;
import android.content.Intent;

import com.valnezo.sdk.activity.DTWebViewActivity;
import com.valnezo.sdk.image.ActivityHost;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class WebPageOverlay extends ActivityHost {
    public WebPageOverlay(Activity activity, String promotionGuid, String promotionRootId, String url) {
        super(activity);
        Intent intent = new Intent(activity, DTWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("promotion_guid", promotionGuid);
        intent.putExtra("promotion_root_id", promotionRootId);
        // Overlays created in the same millisecond share a key; the later one replaces the earlier
        // entry.
        final long layerKey = System.currentTimeMillis();
        layersByKey.put(layerKey, new WeakReference<WebPageOverlay>(this));
        intent.putExtra("web_page_layer_key", layerKey);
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
     * Held weakly, so a lookup by key may return a cleared reference.
     */
    public static final HashMap<Long, WeakReference<WebPageOverlay>> layersByKey = new HashMap<>();
}
