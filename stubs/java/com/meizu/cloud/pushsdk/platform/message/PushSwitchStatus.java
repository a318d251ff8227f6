package com.meizu.cloud.pushsdk.platform.message;

/**
 * Stand-in for the Meizu push SDK's PushSwitchStatus; the app only logs that it arrived.
 */
public class PushSwitchStatus {
}
