package com.zentezo.im5.sdk.profile;

/**
 * The logged-in user's own UserInfo, sent with the messages they send.
 */
public class ProfileService {

    private volatile UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void reset() {
        userInfo = null;
    }
}
