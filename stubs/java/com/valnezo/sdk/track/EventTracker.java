// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.track;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/** Ad tracking is not rebuilt: impressions are logged, ad clicks open the link in a browser. */
public class EventTracker {
    public static String trackImpression(String trackId, String event, String keyword, String extra) {
        Log.d("EventTracker", event + " " + trackId);
        return trackId;
    }

    public static void handleAdClick(Activity activity, String clickAction, String trackId, String event,
                                     String keyword, String trackingCode) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickAction)));
    }
}
