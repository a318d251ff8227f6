package com.netease.nis.alivedetected;

/**
 * Stand-in for the NetEase liveness SDK's callbacks (the SDK is not served by the registries here).
 */
public interface DetectedListener {

    void onReady(boolean ready);

    /** The steps the user is asked to do, in order. */
    void onActionCommands(ActionType[] actionTypes);

    void onStateTipChanged(ActionType actionType, String stateTip);

    void onError(int code, String message, String token);

    void onOverTime();

    /** token is what the server compares the face against. */
    void onPassed(boolean passed, String token);
}
