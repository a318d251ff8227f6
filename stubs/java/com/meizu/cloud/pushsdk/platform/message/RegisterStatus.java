package com.meizu.cloud.pushsdk.platform.message;

/**
 * Stand-in for the Meizu push SDK's register status: the result code ("200" for success) and
 * the push id.
 */
public class RegisterStatus {
    public String code;
    public String pushId;

    public String getCode() {
        return code;
    }

    public String getPushId() {
        return pushId;
    }
}
