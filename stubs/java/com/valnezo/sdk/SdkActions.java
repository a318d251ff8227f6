// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk;

import android.content.Context;
import android.util.Log;

import com.valnezo.content.model.ImageSource;
import com.valnezo.core.config.entity.ad.type.RequestModel;

/** The shop's ad actions. The ad service is not rebuilt: requests and shop events are logged. */
public class SdkActions {
    public static void reportShopEvent(String context, String action, String type, Object extra, String source) {
        Log.d("SdkActions", type + " " + action + " " + context + " " + source);
    }

    public static void openRequest(Context context, RequestModel request, String code, ImageSource extra) {
        Log.d("SdkActions", "open " + request + " " + code);
    }

    public static void sendRequest(RequestModel request, String code, ImageSource extra) {
        Log.d("SdkActions", "send " + request + " " + code);
    }
}
