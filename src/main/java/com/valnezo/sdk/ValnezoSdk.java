// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk;

import android.app.Activity;
import android.util.Log;

import com.valnezo.base.gif.GifParams;
import com.valnezo.content.ImageCallback;
import com.valnezo.content.model.ImageSource;
import com.valnezo.core.config.entity.ad.RequestParams;
import com.valnezo.core.config.entity.ad.type.RequestModel;
import com.valnezo.base.image.StickerImage;
import com.valnezo.core.promotion.model.PromotionImage;
import com.valnezo.core.data.KeyValueStorage;
import com.valnezo.sdk.image.ActivityHost;
import com.valnezo.sdk.image.ActivityRegistry;
import com.valnezo.sdk.model.DTImage;

import java.util.Map;

/**
 * Static entry of the GIF/image SDK: credentials, storage, the SDK parts of each activity and
 * image sends. Tracking and ads are not rebuilt: their calls are logged only.
 */
public class ValnezoSdk {
    public static String appId;
    public static String appSecret;
    public static KeyValueStorage storage;
    public static final ActivityRegistry registry = new ActivityRegistry();

    public static KeyValueStorage getStorage() {
        return storage;
    }

    public static ActivityHost getActivityHost(Activity activity) {
        return registry.findHost(activity);
    }

    public static void registerActivityHost(ActivityHost host) {
        registry.register(host);
    }

    /** Hands a chosen sticker image to the app's send listener as a DTImage. */
    public static void sendImage(boolean trending, String keyword, int index, String requestId, StickerImage image) {
        if (SdkCore.imageSendListener != null) {
            SdkCore.imageSendListener.onSendImage(new DTImage(image.getId(), image.getText(), image.getMainUrl(),
                    image.getWidth(), image.getHeight(), image.isAnimated()));
        }
    }

    /** Hands a chosen GIF to the app's send listener as an animated DTImage. */
    public static void sendGif(boolean trending, String keyword, int index, int position, GifParams gif) {
        if (SdkCore.imageSendListener != null) {
            SdkCore.imageSendListener.onSendImage(new DTImage(gif.gifId, null, gif.mainUrl != null ? gif.mainUrl : gif.url,
                    gif.width, gif.height, true));
        }
    }

    /** Runs an SDK action, such as opening the collection settings. */
    public static void startAction(Runnable action) {
        action.run();
    }

    public static void trackImpression(String trackingId, Object adRequest, PromotionImage adImage) {
        Log.d("ValnezoSdk", "impression " + trackingId);
    }

    public static void reportAdEvent(String adId, String action, String itemId, Object extra, String resultId) {
        Log.d("ValnezoSdk", "ad " + action + " " + adId + " " + itemId);
    }

    public static void openPromotion(Activity activity, Object requestModel, String key, String value) {
        Log.d("ValnezoSdk", "promotion " + key + "=" + value);
    }

    /** Asks the ad service for a placement. That service is not rebuilt, so every request fails. */
    public static void request(RequestModel placement, ImageCallback callback) {
        callback.onFailure(-1, "no ad service for " + placement);
    }

    /** Keeps an overlay with the other SDK parts of its activity. */
    public static void show(ActivityHost overlay) {
        registerActivityHost(overlay);
    }

    /** Closes a popup overlay and forgets it. */
    public static void dismissPopup(ActivityHost overlay) {
        overlay.onDestroy();
        registry.unregister(overlay);
    }

    public static void openAd(Activity activity, RequestModel placement, RequestParams params, ImageSource image) {
        Log.d("ValnezoSdk", "ad open " + placement);
    }

    public static void reportAdShown(RequestModel placement, RequestParams params, ImageSource image) {
        Log.d("ValnezoSdk", "ad shown " + placement);
    }

    public static void trackEvent(String name, Map<String, ?> params) {
        Log.d("ValnezoSdk", "event " + name + " " + params);
    }

    public static void trackEvent(String id, String action, String event, Object keyword, Object extra) {
        Log.d("ValnezoSdk", "event " + event + " " + action + " " + id);
    }

    public static void trackAction(String id, String action, String event, String keyword, String source) {
        Log.d("ValnezoSdk", "action " + event + " " + action + " " + id);
    }
}
