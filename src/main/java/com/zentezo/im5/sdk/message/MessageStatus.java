package com.zentezo.im5.sdk.message;

/**
 * Send state of a message. The value is what the message table stores.
 */
public enum MessageStatus {
    SENDING(1),
    SUCCESS(2),
    FAILED(3);

    private final int value;

    MessageStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Maps a stored value back to its status; an unknown value reads as SUCCESS.
     */
    public static MessageStatus setValue(int value) {
        for (MessageStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return SUCCESS;
    }
}
