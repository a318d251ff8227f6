package com.netease.nis.alivedetected;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.UUID;

/**
 * Stand-in for the NetEase liveness SDK's detector (the SDK is not served by the registries here).
 * The camera and the face engine come only with that SDK, so what the camera sees reaches this
 * detector through see(action), as a camera feed would: startDetect asks for looking straight
 * ahead, then turning the head left and blinking; each action seen in its turn passes that step,
 * and once all have passed the check passes with a new token, which the app's server then compares
 * against the portrait. Nothing is seen unless a caller of see reports it.
 */
public final class AliveDetector {

    private static final AliveDetector INSTANCE = new AliveDetector();

    private static final ActionType[] ACTIONS = {ActionType.ACTION_STRAIGHT_AHEAD,
            ActionType.ACTION_TURN_HEAD_TO_LEFT, ActionType.ACTION_BLINK_EYES};

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DetectedListener listener;
    private boolean detecting;
    private int step;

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
        step = 0;
        mainHandler.post(() -> {
            DetectedListener current = listener;
            if (!detecting || current == null) {
                return;
            }
            current.onReady(true);
            current.onActionCommands(ACTIONS.clone());
            current.onStateTipChanged(ACTIONS[0], ACTIONS[0].getActionTip());
        });
    }

    /** What the camera sees the user do; the step asked for passes when it is that action. */
    public void see(ActionType action) {
        DetectedListener current = listener;
        if (!detecting || current == null) {
            return;
        }
        if (action != ACTIONS[step]) {
            current.onStateTipChanged(ACTIONS[step], ACTIONS[step].getActionTip());
            return;
        }
        current.onStateTipChanged(ActionType.ACTION_PASSED, ActionType.ACTION_PASSED.getActionTip());
        if (++step < ACTIONS.length) {
            current.onStateTipChanged(ACTIONS[step], ACTIONS[step].getActionTip());
        } else {
            detecting = false;
            current.onPassed(true, UUID.randomUUID().toString());
        }
    }

    public void stopDetect() {
        detecting = false;
    }

    public void destroy() {
        detecting = false;
        listener = null;
    }
}
