/*
 * Rewrites image URLs for CDN fallback and sets their scheme. replaceByCdn asks the configured
 * ImageConfig fallback to resolve a new URL. When the original URL was https, it passes the result
 * through replaceSchemeToHttpsIgnoreIp, which picks http for IP hosts and https for named hosts.
 * isIp drives that choice and also CdnKeeper's ordering.
 */
package com.dorvinia.cylavik.library.glide.cdn;

import androidx.annotation.Nullable;

import app.image.glide.ImageConfig;
import app.log.Logger;
import app.util.StringUtils;
import app.text.AppUtils2;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

public class CdnUtil {
    public static String pattern = "((2(5[0-5]|[0-4]\\d))|[0-1]?\\d{1,2})(\\.((2(5[0-5]|[0-4]\\d))|[0-1]?\\d{1,2})){3}";
    public static Pattern ipPattern = Pattern.compile(pattern);

    /**
     * 一般用于cdn域名不可用时到兜底域名下载
     */
    @Nullable
    public static String replaceByCdn(final String url, final String unavailableCdn) {
        // With no fallback configured, the input url is returned as is.
        if (ImageConfig.getInstance().fallback != null) {
            String imageUrl = ImageConfig.getInstance().fallback.resolveUrl(url, unavailableCdn);

            // The scheme check uses the original url, not the resolved one; if the rewrite throws,
            // the error is logged and the resolved URL is kept.
            if (url != null && url.startsWith("https")) {
                try {
                    imageUrl = replaceSchemeToHttpsIgnoreIp(imageUrl);
                } catch (Exception e) {
                    Logger.logError(e);
                }
            }
            Logger.log("CustomHttpUrlFetcher after replaceByCdn  url = %s ", imageUrl);
            return imageUrl;
        }
        return url;
    }

    /**
     * 一般用于cdn域名不可用时到兜底域名下载
     */
    @Deprecated
    public static URL replaceByCdn(final URL url) {
        if (ImageConfig.getInstance().fallback != null) {
            URL newUrl = null;
            try {
                newUrl = new URL(ImageConfig.getInstance().fallback.resolveUrl(url.toString(), null));
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return url;
            }

            if (url.toString().startsWith("https")) {
                try {
                    newUrl = new URL(replaceSchemeToHttpsIgnoreIp(newUrl.toString()));
                } catch (Exception e) {
                    Logger.logError(e);
                }
            }

            Logger.log("CustomHttpUrlFetcher after replaceByCdn  url = %s ", newUrl.toString());
            return newUrl;
        }
        return url;
    }

    public static boolean isIp(String domain) {
        return ipPattern.matcher(domain).find();
    }

    /**
     * 是ip，则不修改协议并返回
     * 是Https，则返回
     * 是域名，则修改为Https
     */
    public static String replaceSchemeToHttpsIgnoreIp(String imageUrl) {
        if (StringUtils.isNullOrEmpty(imageUrl))
            return imageUrl;
        String result = imageUrl;
        URL urlFinal = null;
        try {
            urlFinal = new URL(imageUrl);
        } catch (MalformedURLException e) {
            return result;
        }
        if (isIp(imageUrl)) {
            result = AppUtils2.newBuilderWith("http://")
                    .append(urlFinal.getHost())
                    .append(urlFinal.getPort() != -1 ? AppUtils2.newBuilderWith(":").append(urlFinal.getPort()).toString() : "")
                    .append(urlFinal.getPath())
                    .append(urlFinal.getQuery() != null ? new StringBuilder().append("?").append(urlFinal.getQuery()).toString() : "")
                    .toString();
        } else if (!"https".equals(urlFinal.getProtocol())) {
            result = AppUtils2.newBuilderWith("https://")
                    .append(urlFinal.getHost())
                    .append(urlFinal.getPort() != -1 ? AppUtils2.newBuilderWith(":").append(urlFinal.getPort()).toString() : "")
                    .append(urlFinal.getPath())
                    .append(urlFinal.getQuery() != null ? new StringBuilder().append("?").append(urlFinal.getQuery()).toString() : "")
                    .toString();
        }
        return result;
    }

}
