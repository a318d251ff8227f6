package com.zentezo.im5.sdk.conversation;

/**
 * Kind of conversation. The value is what the message and conversation tables store and what the
 * server protocol carries.
 */
public enum IM5ConversationType {
    PRIVATE(1);

    private final int value;

    IM5ConversationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Maps a stored value back to its type; an unknown value reads as PRIVATE.
     */
    public static IM5ConversationType setValue(int value) {
        for (IM5ConversationType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return PRIVATE;
    }
}
