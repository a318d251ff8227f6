package com.zentezo.im5.sdk.core;

import com.zentezo.im5.proto.Common;
import com.zentezo.im5.sdk.profile.ProfileHelper;
import com.zentezo.im5.sdk.utils.IdUtils;

/**
 * The Head that every request carries.
 */
public final class Header {

    public static final String SDK_VERSION = "IM5SDK-Android-1.3.0";

    private Header() {
    }

    public static Common.Head.Builder getHead() {
        Common.Head.Builder head = Common.Head.newBuilder()
                .setUin(ProfileHelper.getUin())
                .setDeviceType(ClientInfo.deviceType)
                .setSdkVersion(SDK_VERSION)
                .setTransactionId(IdUtils.currentTransactionId());
        String session = ProfileHelper.getSession();
        if (ProfileHelper.getAppKey() != null) {
            head.setAppKey(ProfileHelper.getAppKey());
        }
        if (session != null) {
            head.setSession(session);
        }
        head.setDeviceId(ClientInfo.deviceId).setClientVersion(ClientInfo.clientVersion)
                .setUniqId(UniqueIdProvider.getUniqueId());
        return head;
    }
}
