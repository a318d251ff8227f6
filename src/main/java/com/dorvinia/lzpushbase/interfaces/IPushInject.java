package com.dorvinia.lzpushbase.interfaces;

/**
 * A push channel's entry point: PushSdkManager loads each class named in
 * PushProxyProvider.injectClassNames and calls inject, which adds the channel's proxy.
 */
public interface IPushInject {
    void inject();
}
