package com.meizu.cloud.pushsdk.handler;

/**
 * Stand-in for the Meizu push SDK's notification message: its custom content (JSON).
 */
public class MzPushMessage {
    public String selfDefineContentString;

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }
}
