package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Xiaomi push SDK's message, which a notification's intent carries as
 * "key_message". n holds its extra key/value pairs (the name the app reads).
 */
public class MiPushMessage implements Serializable {
    public Map<String, String> n = new HashMap<>();

    @Override
    public String toString() {
        return "MiPushMessage{extra=" + n + "}";
    }
}
