package com.zentezo.im5.sdk.base;

import com.google.gson.Gson;
import com.zentezo.im5.sdk.dns.DnsService;
import com.zentezo.im5.sdk.dns.bean.LinkInfo;
import com.zentezo.im5.sdk.service.IM5ServiceProvider;

/**
 * The app key and the short-link (request) host the SDK talks to.
 */
public final class HostConfig {

    public static String appKey;

    private HostConfig() {
    }

    /** First host of the stored short-link info; "" when there is none. */
    public static String getShortLinkHost() {
        String info = IM5ServiceProvider.getService(DnsService.class).getShortLinkInfo();
        try {
            LinkInfo linkInfo = new Gson().fromJson(info, LinkInfo.class);
            if (linkInfo != null && linkInfo.host != null && linkInfo.host.length > 0) {
                return linkInfo.host[0];
            }
        } catch (RuntimeException ignored) {
            // malformed info: no host
        }
        return "";
    }

    public static String getHost() {
        return getShortLinkHost();
    }
}
