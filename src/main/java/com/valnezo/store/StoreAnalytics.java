// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store;

import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.util.HashSet;
import java.util.Set;

/** Keyboard analytics, reported through StoreManager; a timed event is reported when it ends. */
public class StoreAnalytics {
    private static final Set<String> started = new HashSet<>();

    public static void logEvent(String name) {
        StoreManager.reportEvent(name);
    }

    public static void logEvent(String name, BQMMEventParam param) {
        StoreManager.reportEvent(name, param);
    }

    public static synchronized void beginTimedEvent(String name) {
        started.add(name);
    }

    public static synchronized void endTimedEvent(String name) {
        if (started.remove(name)) {
            StoreManager.reportEvent(name);
        }
    }
}
