package com.zentezo.im5.sdk.message;

/**
 * Outcome of sending a media message, with upload progress and cancellation.
 */
public interface MediaMessageCallback extends MessageCallback {

    void onProgress(IMessage message, long current, long total);

    void onCanceled(IMessage message);
}
