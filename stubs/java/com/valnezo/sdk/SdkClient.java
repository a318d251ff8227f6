// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk;

import com.valnezo.base.net.ImageLoadListener;

/** Image tails (ads under stickers). The ad server is not rebuilt: every request fails. */
public class SdkClient {
    public static void requestImageTail(String code, ImageLoadListener listener) {
        listener.fail(-1, "No image tail server");
    }
}
