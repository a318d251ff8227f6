// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.tracking;

import java.util.UUID;

/** The id of one shown ad or promotion, sent with its later events. */
public class TrackingIds {
    public static String create(String id, String text, String keyword, String extra) {
        return UUID.randomUUID().toString();
    }
}
