/*
 * ImageLoadListener that posts each successful ImageResult to AppThreads.handler as a ResultTask,
 * together with this poster, which carries the view and request id; failures are dropped.
 */
package com.valnezo.sdk.image;

import com.valnezo.core.net.model.ImageResult;
import com.valnezo.core.net.ImageLoadListener;
import com.valnezo.core.util.AppThreads;
import com.valnezo.sdk.widget.DTImageView;

public final class ResultPoster implements ImageLoadListener {

    public final DTImageView view;
    public final int requestId;

    public ResultPoster(DTImageView view, int requestId) {
        this.view = view;
        this.requestId = requestId;
    }

    @Override
    public void fail(int code, String errorMessage) {

    }

    @Override
    public void success(ImageResult image) {
        AppThreads.handler.post(new ResultTask(this, image));
    }
}
