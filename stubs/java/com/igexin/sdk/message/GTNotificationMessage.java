package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK's notification message.
 */
public class GTNotificationMessage {
    public String appid;
    public String taskId;
    public String messageId;
    public String pkgName;
    public String clientId;
    public String title;
    public String content;

    public String getAppid() {
        return appid;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getClientId() {
        return clientId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
