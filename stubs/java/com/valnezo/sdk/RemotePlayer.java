// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk;

import com.valnezo.base.data.remote.model.SdkConfig;

/** Remote settings, as ConfigStore holds them. */
public class RemotePlayer {
    public static SdkConfig getConfig() {
        return ConfigStore.get();
    }
}
