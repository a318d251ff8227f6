package com.zentezo.im5.sdk.core;

import com.zentezo.im5.netadapter.base.ServerEnv;

/**
 * What the app initialises the SDK with: its app key, the server environment, and the host:port of
 * an environment's own IM server that stands for the environment's built-in addresses (none in
 * production).
 */
public class IM5Configure {

    private final String appKey;
    private final ServerEnv serverEnv;
    private final String linkHost;

    private IM5Configure(Builder builder) {
        this.appKey = builder.appKey;
        this.serverEnv = builder.serverEnv == null ? ServerEnv.PRODUCT : builder.serverEnv;
        this.linkHost = builder.linkHost;
    }

    public String getAppKey() {
        return appKey;
    }

    public ServerEnv getServerEnv() {
        return serverEnv;
    }

    public String getLinkHost() {
        return linkHost;
    }

    public static class Builder {
        private String appKey;
        private ServerEnv serverEnv;
        private String linkHost;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setServerEnv(ServerEnv serverEnv) {
            this.serverEnv = serverEnv;
            return this;
        }

        public Builder setLinkHost(String linkHost) {
            this.linkHost = linkHost;
            return this;
        }

        public IM5Configure build() {
            return new IM5Configure(this);
        }
    }
}
