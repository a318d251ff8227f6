/*
 * Holds a push token, an error message and an int push type as a Serializable value. The
 * constructor sets all three, and toString prints them with the two strings in single quotes.
 */
package com.dorvinia.lzpushbase.bean;

import static app.text.AppUtils2.newBuilderWith;

import java.io.Serializable;

public class PushBean implements Serializable{

    //推送的token
    public String token;

    //错误信息
    public String errMsg;

    //第三方推送类型
    public int pushType;

    /**
     * Either string may be null; toString then prints null between the quotes.
     */
    public PushBean(String token, String errMsg, int pushType) {
        this.token = token;
        this.errMsg = errMsg;
        this.pushType = pushType;
    }

    @Override
    public String toString() {
        final StringBuilder sb = newBuilderWith("PushBean{");
        sb.append("token='").append(token).append('\'');
        sb.append(", errMsg='").append(errMsg).append('\'');
        sb.append(", pushType=").append(pushType).append('}');
        return sb.toString();
    }
}
