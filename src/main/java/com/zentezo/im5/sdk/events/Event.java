package com.zentezo.im5.sdk.events;

/**
 * One event of the SDK's EventBus: its type and arguments.
 */
public class Event {

    public final EventType type;
    public final Object[] args;

    public Event(EventType type, Object... args) {
        this.type = type;
        this.args = args;
    }
}
