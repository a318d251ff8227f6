/*
 * Implements IPushInject so that calling inject adds a new HuaWeiPushProxy to PushProxyProvider's
 * proxies.
 */
package com.dorvinia.pushsdk_huawei.inject;

import com.dorvinia.lzpushbase.interfaces.IPushInject;
import com.dorvinia.pushsdk_huawei.HuaWeiPushProxy;

import app.push.proxy.PushProxyProvider;

public class HuaWeiInject implements IPushInject {

    @Override
    public void inject() {
        PushProxyProvider.addProxy(new HuaWeiPushProxy());
    }
}
