/*
 * Collects the settings for a push setup: a notification config, token and FCM service strings, a
 * third-party app id, a user id and a registration timeout. These sit behind plain getters and
 * setters, with a nested Builder for chained setup. The Builder creates one PushConfig up front,
 * each of its setters writes into it and returns the Builder, and build hands back that same
 * instance rather than a copy. Unset fields keep their defaults: null for the strings and the
 * config, and 0 for userId and registerTimeOut.
 */
package com.dorvinia.lzpushsdk.bean;

import app.push.config.PushNotificationConfig;

public class PushConfig {
    //推送消息配置
    public PushNotificationConfig notificationConfig;

    //获取token服务
    public String tokenService = null;

    //google fcm服务
    public String fcmService = null;

    //传入第三方的AppId
    public String pushAppId;

    //用户id
    public long userId;

    //注册超时时间
    public int registerTimeOut = 0;

    public String getFcmService() {
        return fcmService;
    }

    public PushNotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public String getPushAppId() {
        return pushAppId;
    }

    /**
     * Returns 0 when no timeout was set.
     */
    public int getRegisterTimeOut() {
        return registerTimeOut;
    }


    public String getTokenService() {
        return tokenService;
    }


    /**
     * Returns 0 when no user id was set.
     */
    public long getUserId() {
        return userId;
    }

    public void setFcmService(String fcmService) {
        this.fcmService = fcmService;
    }

    public void setNotificationConfig(PushNotificationConfig notificationConfig) {
        this.notificationConfig = notificationConfig;
    }

    public void setPushAppId(String pushAppId) {
        this.pushAppId = pushAppId;
    }


    public void setRegisterTimeOut(int registerTimeOut) {
        this.registerTimeOut = registerTimeOut;
    }


    public void setTokenService(String tokenService) {
        this.tokenService = tokenService;
    }


    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * 构造配置Helper
     */
    public static class Builder{
        /**
         * Created once per Builder and shared, so calling build twice yields the same object, and
         * Builder setters called after build still change it.
         */
        public PushConfig request = new PushConfig();


        /**
         * Performs no checks, so fields that were never set come back with their defaults.
         */
        public PushConfig build() {
            return request;
        }

        public Builder setFcmService(String fcmService) {
            request.setFcmService(fcmService);
            return this;
        }

        public Builder setNotificationConfig(PushNotificationConfig notificationConfig) {
            request.setNotificationConfig(notificationConfig);
            return this;
        }

        public Builder setPushAppId(String pushAppId) {
            request.setPushAppId(pushAppId);
            return this;
        }

        /**
         * Passes the value through unchanged with no range check, so 0 or negative values are
         * stored as given.
         */
        public Builder setRegisterTimeOut(int registerTimeOut) {
            request.setRegisterTimeOut(registerTimeOut);
            return this;
        }

        public Builder setTokenService(String tokenService) {
            request.setTokenService(tokenService);
            return this;
        }

        /**
         * Stores the id as given; 0 is indistinguishable from an id that was never set.
         */
        public Builder setUserId(long userId) {
            request.setUserId(userId);
            return this;
        }
    }
}
