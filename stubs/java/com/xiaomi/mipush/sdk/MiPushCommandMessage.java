package com.xiaomi.mipush.sdk;

import java.util.List;

/**
 * Stand-in for the Xiaomi push SDK's command result, under the field names the app reads: a is
 * the command ("register", "set-alias", ...), b the result code (0 for success), c the reason
 * and d_4 the command's arguments.
 */
public class MiPushCommandMessage {
    public String a;
    public long b;
    public String c;
    public List<String> d_4;

    @Override
    public String toString() {
        return "MiPushCommandMessage{command=" + a + ", resultCode=" + b + ", reason=" + c + ", arguments=" + d_4 + "}";
    }
}
