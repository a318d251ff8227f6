package com.zentezo.im5.sdk.task;

import com.zentezo.im5.sdk.concurrent.Task;

/**
 * A Task written with execute() instead of call().
 */
public interface ExecuteTask<T> extends Task<T> {

    T execute();

    @Override
    default T call() {
        return execute();
    }
}
