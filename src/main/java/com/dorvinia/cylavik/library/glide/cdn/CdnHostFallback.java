package com.dorvinia.cylavik.library.glide.cdn;

import java.util.List;

import app.image.glide.ImageConfig;
import app.net.cdn.HostListManager;

/**
 * The image loader's CDN fallback: an image URL on a CDN host of CdnKeeper's list (the picture
 * hosts that CdnProfileUtils.savePicHosts keeps) in place of its own host.
 */
public class CdnHostFallback implements ImageConfig.CdnFallback {

    /**
     * cdn is the host to use, e.g. "http://10.0.0.1:8080/"; without one (a 403 retry) the first
     * host of the list is used, and with no list there is no fallback URL (null).
     */
    @Override
    public String resolveUrl(String originUrl, String cdn) {
        List<String> hosts = CdnKeeper.getCdnList();
        if (cdn == null && hosts != null && !hosts.isEmpty()) {
            cdn = hosts.get(0);
        }
        String root = HostListManager.toHostRoot(originUrl);
        if (cdn == null || root == null) {
            return null;
        }
        String host = cdn.startsWith("http") ? cdn : "http://" + cdn;
        return (host.endsWith("/") ? host : host + "/") + originUrl.substring(root.length());
    }

    /**
     * The hosts' speeds are measured where the list is saved (savePicHosts), so there is nothing
     * to measure again here.
     */
    @Override
    public void onFallback() {
    }
}
