/* Stand-in for the WeChat OpenSDK (outside billing/sign-in service, not rebuilt): only the members this app calls. */
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public class BaseReq {
    public String transaction;

    public void fromBundle(Bundle bundle) {
        transaction = bundle == null ? null : bundle.getString("_wxapi_basereq_transaction");
    }
}
