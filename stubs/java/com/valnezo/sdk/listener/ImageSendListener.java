// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.listener;

import com.valnezo.sdk.model.DTImage;

public interface ImageSendListener {
    void onSendImage(DTImage image);
}
