package com.netease.nis.alivedetected;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the NetEase liveness SDK's detector (the SDK is not served by the registries here).
 * The face detection engine and the vendor's server that issues the token come only with that SDK,
 * so this detector has no engine: startDetect reports that the engine is not ready and fails with
 * an error and no token. It never reports a pass, so the face check stays in force.
 */
public final class AliveDetector {

    /** Error code for a detector that has no engine behind it. */
    public static final int ERROR_NO_ENGINE = -1;

    private static final AliveDetector INSTANCE = new AliveDetector();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DetectedListener listener;
    private boolean detecting;

    private AliveDetector() {
    }

    public static AliveDetector getInstance() {
        return INSTANCE;
    }

    /**
     * Binds the detector to the screen and its camera preview.
     */
    public void init(Context context, View cameraPreview) {
        detecting = false;
    }

    public void setDetectedListener(DetectedListener listener) {
        this.listener = listener;
    }

    public void startDetect() {
        detecting = true;
        mainHandler.post(() -> {
            DetectedListener current = listener;
            if (!detecting || current == null) {
                return;
            }
            detecting = false;
            current.onReady(false);
            current.onError(ERROR_NO_ENGINE, "活体检测引擎不可用", "");
        });
    }

    public void stopDetect() {
        detecting = false;
    }

    public void destroy() {
        detecting = false;
        listener = null;
    }
}
