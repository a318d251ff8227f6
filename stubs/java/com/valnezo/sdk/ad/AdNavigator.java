// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.ad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Opens an ad's link in the browser; ad tracking is not rebuilt. */
public class AdNavigator {
    public static void open(Activity activity, String link, String adId, String event, String keyword, String resultId) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
