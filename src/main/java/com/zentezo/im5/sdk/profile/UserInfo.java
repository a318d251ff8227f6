package com.zentezo.im5.sdk.profile;

import java.io.Serializable;

/**
 * Sender information carried with a message and stored beside it as JSON.
 */
public class UserInfo implements Serializable {

    private String userId;
    private String nickName;
    private String portraitURL;
    private String extra;

    public UserInfo() {
    }

    public UserInfo(String userId, String nickName, String portraitURL) {
        this.userId = userId;
        this.nickName = nickName;
        this.portraitURL = portraitURL;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPortraitURL() {
        return portraitURL;
    }

    public void setPortraitURL(String portraitURL) {
        this.portraitURL = portraitURL;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
