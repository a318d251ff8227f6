package com.huawei.hmf.tasks;

/**
 * Stand-in for the HMS task library's task: an already finished call, with its result or its
 * failure. A listener added to it is told at once.
 */
public class Task<T> {
    public final T result;
    public final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public boolean isSuccessful() {
        return exception == null;
    }
}
