package com.zentezo.im5.sdk.message;

/**
 * Direction of a message as seen by the logged-in user. The value is what the message table
 * stores.
 */
public enum MsgDirection {
    SEND(1),
    RECEIVE(2);

    private final int value;

    MsgDirection(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static MsgDirection setValue(int value) {
        return value == SEND.value ? SEND : RECEIVE;
    }
}
