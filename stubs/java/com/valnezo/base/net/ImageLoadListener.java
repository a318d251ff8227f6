// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.base.net;

import com.valnezo.base.data.imagetail.ImageResult;

public interface ImageLoadListener {
    void fail(int code, String msg);

    void success(ImageResult result);
}
