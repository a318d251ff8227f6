package com.ixdetec.bqmmsdk.data;

/**
 * What the app registers with SdkManager.setCallback to hear from the emoji SDK.
 */
public interface SdkCallback {
}
