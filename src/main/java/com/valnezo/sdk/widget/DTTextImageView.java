/*
 * An image view that reports an open-success or open-failure event for each setImage, but only
 * after the view has been drawn. setImage starts the load with a DeferredOutcomeListener. The
 * first onDraw builds the tracking path and hands it to that listener. The listener reports only
 * while it holds a path and clears the path afterwards, so whichever comes second, load completion
 * or first draw, triggers the report.
 */
package com.valnezo.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;

import com.valnezo.core.util.AppThreads;
import com.valnezo.sdk.EventReporter;
import com.valnezo.sdk.tracking.TrackingHelper;
import com.valnezo.sdk.visible.DTOutcomeListener;

/**
 * 在首次绘制时上报打开结果的图片控件。
 */
public class DTTextImageView extends BaseImageView {
    public String imageUrl;
    public String imageId;
    public String tag;
    public String resolvedUrl;
    public DeferredOutcomeListener pendingListener;

    public int retryCount = 0;

    public DTTextImageView(Context context) {
        super(context);
    }

    public String getResolvedUrl() {
        return resolvedUrl;
    }

    public void setImage(String imgUrl, int width, int height, int radius,
            boolean cropSquare, String aid, String gid, String tag) {
        pendingListener = new DeferredOutcomeListener(aid, gid, tag);
        // load runs before the fields below are reset. An outcome that load delivers at once
        // therefore finds no path on the new listener and reports nothing, and onDraw catches up
        // later through getState.
        load(imgUrl, width, height, radius, cropSquare, pendingListener);
        imageUrl = aid;
        imageId = gid;
        this.tag = tag;
        resolvedUrl = null;
        retryCount = 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Runs once per setImage, since resolvedUrl stays non-null afterwards. If the load has
        // already finished, the outcome is replayed here. If it is still loading, the listener
        // keeps the path and reports when the drawable calls it.
        if (resolvedUrl == null && imageUrl != null && imageId != null) {
            resolvedUrl = TrackingHelper.buildTrackUrl(imageUrl, imageId, tag, null);
            if (pendingListener != null) {
                pendingListener.resolvedPath = resolvedUrl;
                if (getState() == LoadState.READY) {
                    pendingListener.onSuccess();
                    pendingListener = null;
                } else if (getState() == LoadState.FAILED) {
                    pendingListener.dispatchFailure();
                    pendingListener = null;
                }
            }
        }
    }

    public static class DeferredOutcomeListener implements DTOutcomeListener {
        public final String appId;
        public final String adId;
        public final String sessionId;

        public String resolvedPath;
        public int errorCode;
        public String errorMessage;

        public DeferredOutcomeListener(String appId, String adId, String sessionId) {
            this.appId = appId;
            this.adId = adId;
            this.sessionId = sessionId;
        }

        /**
         * Replays the last failure recorded by onFailure; before any failure it passes 0 and null.
         */
        private void dispatchFailure() {
            onFailure(errorCode, errorMessage);
        }

        private void reportFailure() {
            String path = resolvedPath;
            if (path != null) {
                EventReporter.report(appId, "open_fail", adId, sessionId, path);
                resolvedPath = null;
            }
        }

        private synchronized void reportSuccess() {
            String path = resolvedPath;
            if (path != null) {
                EventReporter.report(appId, "open_suc", adId, sessionId, path);
                resolvedPath = null;
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            errorCode = code;
            errorMessage = msg;

            AppThreads.execute(() -> reportFailure());
        }

        @Override
        public void onSuccess() {
            AppThreads.execute(() -> reportSuccess());
        }
    }
}
