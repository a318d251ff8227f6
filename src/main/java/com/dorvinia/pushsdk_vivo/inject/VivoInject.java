/*
 * Adds a new VivoPushProxy to PushProxyProvider each time inject() runs, so the provider can use
 * the vivo implementation.
 */
package com.dorvinia.pushsdk_vivo.inject;

import com.dorvinia.lzpushbase.interfaces.IPushInject;
import com.dorvinia.pushsdk_vivo.VivoPushProxy;

import app.push.proxy.PushProxyProvider;

public class VivoInject implements IPushInject {
    @Override
    public void inject() {
        PushProxyProvider.addProxy(new VivoPushProxy());
    }
}
