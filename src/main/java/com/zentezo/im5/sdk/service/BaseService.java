package com.zentezo.im5.sdk.service;

/**
 * Base of the SDK services that hold state; onClose drops it.
 */
public abstract class BaseService {

    public void onClose() {
    }
}
