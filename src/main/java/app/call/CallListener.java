package app.call;

import com.dorvinia.cylavik.kit.bean.MediaCallInfo;

/**
 * Events of one voice or video call, set on IM5KitClientFacade with setCallListener. callType is 1
 * for a voice call and 2 for a video call; durations are in seconds.
 */
public interface CallListener {
    void onCallStart(int callType, MediaCallInfo mediaCallInfo);

    void onConnected();

    /** The caller gave up before the call was answered. */
    void onCancel();

    /** The invited side declined the call. */
    void onReject();

    /** No answer within the ringing time. */
    void onNotResponding();

    void onHangup(int duration);

    /** Status text from the call engine, such as a channel token about to expire. */
    void onCallStatus(String status);
}
