package com.heytap.msp.push.callback;

/**
 * Stand-in for the Heytap (OPPO) push SDK's result callback. Only the members the app calls.
 */
public interface ICallBackResultService {
    void onRegister(int code, String registerId);

    void onUnRegister(int code);

    void onSetPushTime(int code, String pushTime);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);
}
