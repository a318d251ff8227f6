package com.zentezo.im5.sdk.core;

import com.zentezo.im5.netadapter.base.ServerEnv;

/**
 * What the app initialises the SDK with: its app key and the server environment.
 */
public class IM5Configure {

    private final String appKey;
    private final ServerEnv serverEnv;

    private IM5Configure(Builder builder) {
        this.appKey = builder.appKey;
        this.serverEnv = builder.serverEnv == null ? ServerEnv.PRODUCT : builder.serverEnv;
    }

    public String getAppKey() {
        return appKey;
    }

    public ServerEnv getServerEnv() {
        return serverEnv;
    }

    public static class Builder {
        private String appKey;
        private ServerEnv serverEnv;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setServerEnv(ServerEnv serverEnv) {
            this.serverEnv = serverEnv;
            return this;
        }

        public IM5Configure build() {
            return new IM5Configure(this);
        }
    }
}
