package com.zentezo.im5.sdk.eventBus;

/**
 * Thread a subscriber runs on: the posting thread, the main thread or a background thread.
 */
public enum ThreadType {
    POSTING,
    MAIN,
    BACKGROUND
}
