// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.core.net;

import com.valnezo.core.net.model.ImageResult;

/** Receives an image's tail info, or a failure code and message. */
public interface ImageLoadListener {
    void fail(int code, String errorMessage);

    void success(ImageResult image);
}
