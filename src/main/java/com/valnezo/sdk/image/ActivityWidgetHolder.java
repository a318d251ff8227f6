package com.valnezo.sdk.image;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The hosts registered for one activity. Follows that activity's lifecycle and forwards pause,
 * resume and destroy to every host; after destroy it stops listening.
 */
public class ActivityWidgetHolder implements Application.ActivityLifecycleCallbacks {

    public final Activity activity;
    public final List<ActivityHost> hosts = new ArrayList<>();

    public ActivityWidgetHolder(ActivityHost host) {
        activity = host.getActivity();
        hosts.add(host);
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    /**
     * The first registered host that is still there, or null.
     */
    public ActivityHost getHost() {
        return hosts.isEmpty() ? null : hosts.get(0);
    }

    public void addHost(ActivityHost host) {
        if (!hosts.contains(host)) {
            hosts.add(host);
        }
    }

    public void removeHost(ActivityHost host) {
        hosts.remove(host);
    }

    @Override
    public void onActivityPaused(Activity a) {
        if (a == activity) {
            for (ActivityHost host : new ArrayList<>(hosts)) {
                host.onPause();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity a) {
        if (a == activity) {
            for (ActivityHost host : new ArrayList<>(hosts)) {
                host.onResume();
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        if (a == activity) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            for (ActivityHost host : new ArrayList<>(hosts)) {
                host.onDestroy();
            }
            hosts.clear();
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }
}
