package com.zentezo.im5.fileduallane.bean;

import com.zentezo.im5.proto.Common;

/**
 * Who uploads: the values of the request Head, set by IM5Core when it connects.
 */
public class HeadInfo {

    private String clientVersion;
    private String deviceId;
    private int deviceType;
    private String appKey;
    private String uniqId;
    private long uin;
    private String session;

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setUniqId(String uniqId) {
        this.uniqId = uniqId;
    }

    public void setUin(long uin) {
        this.uin = uin;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public Common.Head toHead() {
        return Common.Head.newBuilder()
                .setClientVersion(clientVersion == null ? "" : clientVersion)
                .setDeviceId(deviceId == null ? "" : deviceId)
                .setDeviceType(deviceType)
                .setAppKey(appKey == null ? "" : appKey)
                .setUniqId(uniqId == null ? "" : uniqId)
                .setUin(uin)
                .setSession(session == null ? "" : session)
                .build();
    }
}
