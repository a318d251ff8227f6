// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens a clicked ad's link in the browser; ad tracking is not rebuilt. */
public class AdClickReporter {
    public static void reportAdClick(Context context, String url, String title, String event, Object extra, String source) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
