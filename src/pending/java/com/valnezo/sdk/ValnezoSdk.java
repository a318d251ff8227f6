// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk;

import android.app.Activity;
import android.util.Log;

import com.valnezo.base.image.StickerImage;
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
