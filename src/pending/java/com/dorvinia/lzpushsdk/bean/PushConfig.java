package com.dorvinia.lzpushsdk.bean;

import app.push.config.PushConfig2;

/**
 * The push SDK's settings, made once through its Builder: the app's push id, the push server's
 * FCM receipt and token services, the vendor register timeout and the notification settings. The
 * user id is the one thing that changes later, when the logged-in user does.
 */
public class PushConfig {
    private final String pushAppId;
    private final String fcmService;
    private final String tokenService;
    private final int registerTimeOut;
    private final PushConfig2 notificationConfig;
    private long userId;

    private PushConfig(Builder builder) {
        pushAppId = builder.pushAppId;
        fcmService = builder.fcmService;
        tokenService = builder.tokenService;
        registerTimeOut = builder.registerTimeOut;
        notificationConfig = builder.notificationConfig;
    }

    public String getPushAppId() {
        return pushAppId;
    }

    public String getFcmService() {
        return fcmService;
    }

    public String getTokenService() {
        return tokenService;
    }

    public int getRegisterTimeOut() {
        return registerTimeOut;
    }

    public PushConfig2 getNotificationConfig() {
        return notificationConfig;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public static class Builder {
        private String pushAppId;
        private String fcmService;
        private String tokenService;
        private int registerTimeOut;
        private PushConfig2 notificationConfig;

        public Builder setPushAppId(String pushAppId) {
            this.pushAppId = pushAppId;
            return this;
        }

        public Builder setFcmService(String fcmService) {
            this.fcmService = fcmService;
            return this;
        }

        public Builder setTokenService(String tokenService) {
            this.tokenService = tokenService;
            return this;
        }

        public Builder setRegisterTimeOut(int registerTimeOut) {
            this.registerTimeOut = registerTimeOut;
            return this;
        }

        public Builder setNotificationConfig(PushConfig2 notificationConfig) {
            this.notificationConfig = notificationConfig;
            return this;
        }

        public PushConfig build() {
            return new PushConfig(this);
        }
    }
}
