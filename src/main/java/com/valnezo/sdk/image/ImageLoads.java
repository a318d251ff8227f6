/*
 * Couples a view's image load with a minimum 200 ms wait, and reports the shown content through
 * ValnezoSdk.reportAdShown only once both are done. LoadTask keeps two flags that are set only on
 * the main handler, so the check and the report run on that thread whichever of the two arrives
 * last. A report needs the view to be alive, still holding the request id captured at the start,
 * and attached. A failed load never marks the data ready, so it is never reported.
 */
package com.valnezo.sdk.image;

import com.valnezo.core.config.entity.ad.type.RequestModel;
import com.valnezo.core.config.entity.ad.RequestParams;
import com.valnezo.core.util.AppThreads;
import com.valnezo.content.model.ImageSource;
import com.valnezo.sdk.ValnezoSdk;
import com.valnezo.sdk.widget.BaseImageView;

import java.lang.ref.WeakReference;

/**
 * Loads an image into a view, then calls ValnezoSdk.display only when three things hold: the load
 * has succeeded, 200 ms have passed, and the view still shows the same request.
 */
public class ImageLoads {

    public static void load(
            final BaseImageView view,
            final RequestModel model,
            final RequestParams params,
            final ImageSource source,
            int target,
            int maxColors
    ) {
        final LoadTask task = new LoadTask(view, model, params, source);
        view.load(source.url, target, maxColors, new LoadCallback(task));
        // prepare runs after view.load returns, so viewId is the request id the view holds once
        // this load has started.
        LoadTask.prepare(task);
    }

    public static class LoadTask {

        public boolean dataReady = false;
        public boolean delayPassed = false;
        public final RequestModel model;
        public final RequestParams params;
        public final ImageSource source;
        /**
         * Stays null if the view was already collected, which blocks the report.
         */
        public Long viewId;
        public final WeakReference<BaseImageView> viewRef;

        public LoadTask(
                BaseImageView view, RequestModel model, RequestParams params, ImageSource source
        ) {
            viewRef = new WeakReference<>(view);
            this.model = model;
            this.params = params;
            this.source = source;
        }

        public static void markDataReady(final LoadTask task) {
            task.postDataReady();
        }

        public static void prepare(final LoadTask task) {
            task.prepareChecks();
        }

        private void prepareChecks() {
            // Skip out-of-date requests
            BaseImageView view = viewRef.get();
            if (view != null) {
                viewId = view.getRequestId();
            }
            AppThreads.mainHandler.post(() -> deliverIfReady());
            // Deliver no earlier than 200 ms after the load starts
            AppThreads.mainHandler.postDelayed(() -> onDelayPassed(), 200);
        }

        private void deliverIfReady() {
            // Success at 50 ms sets dataReady but waits, and the check at 200 ms reports; success
            // at 500 ms reports at once, because the delay has already passed.
            if (dataReady && delayPassed && viewId != null) {
                BaseImageView view = viewRef.get();
                // A changed request id means the view has moved on to another load, so this one is
                // dropped.
                if (view != null && viewId.longValue() == view.getRequestId()) {
                    // Stop here if we are presenting to a detached view
                    if (view.isAttached()) {
                        ValnezoSdk.reportAdShown(model, params, source);
                    }
                }
            }
        }

        private void onDataReady() {
            dataReady = true;
            deliverIfReady();
        }

        private void onDelayPassed() {
            delayPassed = true;
            deliverIfReady();
        }

        private void postDataReady() {
            // Posting keeps both flags on the main thread, whatever thread the success arrived on.
            AppThreads.mainHandler.post(() -> onDataReady());
        }
    }
}
