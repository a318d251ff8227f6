package com.zentezo.im5.sdk.concurrent;

/**
 * Work that gives a result, run by TaskRunner on a scheduler.
 */
public interface Task<T> {

    T call();
}
