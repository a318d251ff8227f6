/* Stand-in for the WeChat OpenSDK (outside billing/sign-in service, not rebuilt): only the members this app calls. */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId, long flags);

    boolean sendReq(BaseReq req);

    boolean isWXAppInstalled();
}
