// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.tracking;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Ad tracking is not rebuilt: track URLs are the source with the event appended, landings open in a browser. */
public class TrackingHelper {
    public static String buildTrackUrl(String source, String event, String keyword, String extra) {
        if (source == null) {
            return null;
        }
        return source + (source.contains("?") ? "&" : "?") + "event=" + event;
    }

    public static void openAdLanding(Activity activity, String adUrl, String trackSource, String event,
                                     String keyword, String trackUrl) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adUrl)));
    }
}
