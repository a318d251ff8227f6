/*
 * Connects a view's load result to ImageLoads.LoadTask: success marks the data ready, while
 * failure does nothing, so the task never reports.
 */
package com.valnezo.sdk.image;

import com.valnezo.sdk.visible.DTOutcomeListener;

public final class LoadCallback implements DTOutcomeListener {

    public final ImageLoads.LoadTask task;

    public LoadCallback(ImageLoads.LoadTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(int errorCode, String message) {

    }

    @Override
    public void onSuccess() {
        ImageLoads.LoadTask.markDataReady(task);
    }
}
