// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.codec;

import java.util.UUID;

/** Ids that tie a GIF send to its search session. */
public class SessionIds {
    public static String create(boolean trending, String keyword) {
        return UUID.randomUUID().toString();
    }
}
