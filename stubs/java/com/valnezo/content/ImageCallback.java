// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.content;

import com.valnezo.content.model.ImageSource;
import com.valnezo.core.config.entity.ad.RequestParams;

public interface ImageCallback {
    void onImageLoaded(ImageSource data, RequestParams params);

    void onFailure(int code, String msg);
}
