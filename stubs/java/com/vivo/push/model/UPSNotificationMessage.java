package com.vivo.push.model;

/**
 * Stand-in for the vivo push SDK's notification message: its id and the custom content that a
 * click carries.
 */
public class UPSNotificationMessage {
    public long msgId;
    public String skipContent;

    public long getMsgId() {
        return msgId;
    }

    public String getSkipContent() {
        return skipContent;
    }
}
