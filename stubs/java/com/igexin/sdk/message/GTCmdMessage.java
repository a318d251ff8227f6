package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK's command result message; the app only logs that one arrived.
 */
public class GTCmdMessage {
}
