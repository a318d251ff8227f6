/*
 * Adds a new OppoPushProxy to PushProxyProvider each time inject() runs, so the provider can use
 * the Oppo implementation.
 */
package com.dorvinia.pushsdk_oppo.inject;

import com.dorvinia.lzpushbase.interfaces.IPushInject;
import com.dorvinia.pushsdk_oppo.OppoPushProxy;

import app.push.proxy.PushProxyProvider;

public class OppoInject implements IPushInject {
    @Override
    public void inject() {
        PushProxyProvider.addProxy(new OppoPushProxy());
    }
}
