/*
 * Registers a XiaoMiPushProxy with PushProxyProvider when inject is called.
 */
package com.dorvinia.pushsdk_xiaomi.inject;

import com.dorvinia.lzpushbase.interfaces.IPushInject;
import com.dorvinia.pushsdk_xiaomi.XiaoMiPushProxy;

import app.push.proxy.PushProxyProvider;

/**
 * 小米推送的注入入口：把 XiaoMiPushProxy 登记到 PushProxyProvider。
 */
public class XiaoMiInject implements IPushInject {
    @Override
    public void inject() {
        // Each call constructs a new proxy instance.
        PushProxyProvider.addProxy(new XiaoMiPushProxy());
    }
}
