/*
 * Stand-in for the relocated IM5 network adapter (outside code): the channel a task goes over.
 */
package com.zentezo.im5.netadapter.base;

public enum IM5ChanneType {
    SHORT_LINK(1),
    LONG_LINK(2),
    BOTH(3);

    private final int value;

    IM5ChanneType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
