// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.track;

import android.app.Activity;
import android.util.Log;

import com.valnezo.api.remote.model.popup.PopupAction;

/** Popup events. The tracking server is not rebuilt: events are logged and the tag kept. */
public class PopupTracker {
    public static String report(String pageId, String event, String source, String tag) {
        Log.d("PopupTracker", event + " " + pageId);
        return tag;
    }

    public static String perform(Activity activity, PopupAction action, String pageId, String event, String source, String tag) {
        Log.d("PopupTracker", event + " " + action.type + " " + pageId);
        return tag;
    }
}
