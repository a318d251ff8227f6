/*
 * Implements IPushInject so that calling inject adds a new MeiZuPushProxy to PushProxyProvider's
 * proxies.
 */
package com.dorvinia.pushsdk_meizu.inject;

import com.dorvinia.lzpushbase.interfaces.IPushInject;
import com.dorvinia.pushsdk_meizu.MeiZuPushProxy;

import app.push.proxy.PushProxyProvider;

public class MeizuInject implements IPushInject {

    @Override
    public void inject() {
        PushProxyProvider.addProxy(new MeiZuPushProxy());
    }
}
