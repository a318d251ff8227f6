// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Opens an ad or promotion link in the browser. */
public class LinkOpener {
    public static void open(Activity activity, String link, String id, String event, String keyword, String source) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
