package com.zentezo.im5.fileduallane.base;

/**
 * Receives the upload layer's events.
 */
public interface EventObserver<T> {

    void onEvent(T event);
}
