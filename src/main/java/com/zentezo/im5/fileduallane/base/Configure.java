package com.zentezo.im5.fileduallane.base;

import com.zentezo.im5.fileduallane.bean.HeadInfo;

/**
 * The upload layer's settings: the request head and the short-link host requests go to.
 */
public class Configure {

    private static final Configure instance = new Configure();

    private volatile HeadInfo headInfo = new HeadInfo();
    private volatile String shortLinkHost;

    public static Configure getInstance() {
        return instance;
    }

    public HeadInfo getHeadInfo() {
        return headInfo;
    }

    public void setHeadInfo(HeadInfo headInfo) {
        this.headInfo = headInfo;
    }

    public String getShortLinkHost() {
        return shortLinkHost;
    }

    public void setShortLinkHost(String shortLinkHost) {
        this.shortLinkHost = shortLinkHost;
    }
}
