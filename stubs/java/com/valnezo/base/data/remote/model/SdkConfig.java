// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.base.data.remote.model;

import java.util.HashMap;
import java.util.Map;

/** Remote settings of the SDK. */
public class SdkConfig {
    public boolean imageTailEnabled;
    public boolean loadOnFocus;
    public boolean adOnFocus;
    public final Map<String, AdSlot> adSlots = new HashMap<>();

    public AdSlot getAdSlot(String key) {
        return adSlots.get(key);
    }
}
