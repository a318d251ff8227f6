/*
 * Stand-in for the relocated IM5 network adapter (outside code): the work of a Trigger.
 */
package com.zentezo.im5.netadapter.utils;

public interface TriggerExecutor {

    /** Runs once the delay has passed; returning true runs it again after the same delay. */
    boolean execute();
}
