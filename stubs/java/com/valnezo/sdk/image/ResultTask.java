// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.image;

import com.valnezo.core.net.model.ImageResult;

/** On the main thread: binds the image's tail info to the view, if the view still shows that request. */
public class ResultTask implements Runnable {
    public final ResultPoster poster;
    public final ImageResult image;

    public ResultTask(ResultPoster poster, ImageResult image) {
        this.poster = poster;
        this.image = image;
    }

    @Override
    public void run() {
        poster.view.applyIfCurrent(poster.requestId, image);
    }
}
