/*
 * Keeps, per Activity, a holder of ActivityHost objects so that a host can be found from its
 * Activity. The map's keys are weak, so an entry goes away once its Activity is collected. Its
 * values are WeakReferences, so a holder lives only while something else references it. register,
 * unregister and findHost each resolve the holder the same way and treat a cleared reference like
 * a missing entry.
 */
package com.valnezo.sdk.image;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class ActivityRegistry {

    public final WeakHashMap<Activity, WeakReference<ActivityWidgetHolder>> holders = new WeakHashMap<>();

    public ActivityHost findHost(Activity activity) {
        WeakReference<ActivityWidgetHolder> refHolder = holders.get(activity);
        ActivityWidgetHolder holder = refHolder != null ? refHolder.get() : null;
        return holder != null ? holder.getHost() : null;
    }

    /**
     * A missing or collected holder is replaced by a new one seeded with this host; otherwise the
     * host is added to the live holder.
     */
    public void register(ActivityHost host) {
        Activity activity = host.getActivity();
        WeakReference<ActivityWidgetHolder> refHolder = holders.get(activity);
        ActivityWidgetHolder holder = refHolder != null ? refHolder.get() : null;
        if (holder == null) {
            ActivityWidgetHolder newHolder = new ActivityWidgetHolder(host);
            holders.put(activity, new WeakReference<ActivityWidgetHolder>(newHolder));
        } else {
            holder.addHost(host);
        }
    }

    public void unregister(ActivityHost host) {
        Activity activity = host.getActivity();
        WeakReference<ActivityWidgetHolder> refHolder = holders.get(activity);
        ActivityWidgetHolder holder = refHolder != null ? refHolder.get() : null;
        if (holder != null) {
            holder.removeHost(host);
        }
    }
}
