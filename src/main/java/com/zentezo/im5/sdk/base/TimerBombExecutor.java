package com.zentezo.im5.sdk.base;

/**
 * The work a TimerBomb runs when it goes off.
 */
public interface TimerBombExecutor {

    void execute();
}
