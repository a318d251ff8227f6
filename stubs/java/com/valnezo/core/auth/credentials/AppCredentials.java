// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.core.auth.credentials;

public class AppCredentials {
    public final String appKey;
    public final String appSecret;

    public AppCredentials(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }
}
