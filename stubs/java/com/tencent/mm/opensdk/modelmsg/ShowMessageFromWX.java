/* Stand-in for the WeChat OpenSDK (outside billing/sign-in service, not rebuilt): only the members this app calls. */
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class ShowMessageFromWX {
    public static class Req extends BaseReq {
        public WXMediaMessage message = new WXMediaMessage();

        public Req(Bundle bundle) {
            fromBundle(bundle);
            message.messageExt = bundle == null ? null : bundle.getString("_wxobject_message_ext");
        }
    }
}
