package com.valnezo.sdk.image;

import android.app.Activity;

/**
 * A piece of SDK UI living in one activity (popup, overlay, input bridge). The activity's
 * ActivityWidgetHolder forwards its pause, resume and destroy.
 */
public abstract class ActivityHost {

    public final Activity activity;

    public ActivityHost(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();
}
