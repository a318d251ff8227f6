/*
 * Adds a new GetuiPushProxy to PushProxyProvider each time inject is called.
 */
package com.dorvinia.pushsdk_getui.inject;

import com.dorvinia.lzpushbase.interfaces.IPushInject;
import com.dorvinia.pushsdk_getui.GetuiPushProxy;

import app.push.proxy.PushProxyProvider;

public class GeTuiInject implements IPushInject {
    @Override
    public void inject() {
        PushProxyProvider.addProxy(new GetuiPushProxy());
    }
}
