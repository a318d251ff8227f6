/* Stand-in for the WeChat OpenSDK (outside billing/sign-in service, not rebuilt): only the members this app calls. */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public final class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApiImplV10(context, appId);
    }
}
