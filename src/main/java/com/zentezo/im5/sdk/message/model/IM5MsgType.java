package com.zentezo.im5.sdk.message.model;

/**
 * Message types of the SDK's own contents. App contents use their own types (10001 and up).
 */
public final class IM5MsgType {
    public static final int UNKNOWN = 0;
    public static final int TEXT = 1;
    /** The app's own voice content (app.message.image.ImageMessageContent) takes this type over. */
    public static final int VOICE = 2;
    public static final int IMAGE = 3;
    public static final int RECALL = 100;
    public static final int CLEAR_UNREAD = 101;
    public static final int DELETE_CONVERSATION = 102;

    /** MessageTag flag bit: the message is stored. */
    public static final int FLAG_PERSIST = 1;
    /** MessageTag flag bit: the message counts as unread. */
    public static final int FLAG_COUNT = 2;

    private IM5MsgType() {
    }
}
