// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk;

import com.valnezo.core.config.entity.page.PageConfigProvider;

/** Remote page configuration. The config server is not rebuilt, so no provider is set. */
public class SdkConfigs {
    public static PageConfigProvider provider;

    public static PageConfigProvider getProvider() {
        return provider;
    }
}
