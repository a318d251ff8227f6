/* Stand-in for the WeChat OpenSDK (outside billing/sign-in service, not rebuilt): only the members this app calls. */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.security.MessageDigest;

/**
 * No WeChat app is reached from here: a payment request is never delivered, so no order is ever
 * paid through it (the order stays unpaid until the server says otherwise).
 */
public class WXApiImplV10 implements IWXAPI {
    public final Context context;
    public String appId;
    /** Set once the api is detached; a detached api handles no more intents. */
    public boolean detached;

    WXApiImplV10(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId, long flags) {
        this.appId = appId;
        return isWXAppInstalled();
    }

    @Override
    public boolean sendReq(BaseReq req) {
        return false;
    }

    /** True when the WeChat app (com.tencent.mm) is installed on the device. */
    @Override
    public boolean isWXAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    /** Responses of WeChat's internal types are not supported here: none is handled. */
    public boolean handleWxInternalRespType(String extInfo, IWXAPIEventHandler handler) {
        return false;
    }

    /** MD5 of the message content, SDK version and sender package, for intent checks. */
    public static byte[] checkSum(String content, int sdkVersion, String appPackage) {
        try {
            String text = (content == null ? "" : content) + sdkVersion + appPackage;
            return MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }
}
