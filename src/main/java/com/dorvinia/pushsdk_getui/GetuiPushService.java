package com.dorvinia.pushsdk_getui;

import com.igexin.sdk.PushService;

/**
 * The app's Getui push service, which GetuiPushProxy hands to the SDK when it initializes it.
 */
public class GetuiPushService extends PushService {
}
