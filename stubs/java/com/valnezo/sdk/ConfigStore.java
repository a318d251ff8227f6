// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk;

import com.valnezo.base.data.remote.model.SdkConfig;

/**
 * The SDK's remote settings. The settings server is not rebuilt, so there are none (null) unless
 * set: features that need them (search suggestions, image tails, focus ads) stay off.
 */
public class ConfigStore {
    public static SdkConfig config;

    public static SdkConfig get() {
        return config;
    }
}
