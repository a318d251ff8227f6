/*
 * Rewrites image URLs on the matched CDN hosts so that the file name carries a size suffix fitted
 * to the requested view size and the current network. resize picks a size limit from the network
 * type, rounds both sides up to multiples of ImageConfig.minSize, caps them, squares the result
 * and may halve it when SpeedUtil reports slow loads. packageSizeUrl then swaps the existing _WxH
 * suffix for the new one. network is a static field that CustomImageSizeModel's receiver refreshes
 * on broadcasts.
 */
package com.dorvinia.cylavik.library.glide.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dorvinia.cylavik.library.glide.loader.SpeedUtil;

import app.image.glide.ImageConfig;
import app.log.Logger;
import app.util.NetworkUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用的resize规则
 */
public class CommonResizeRule implements ImageConfig.ResizeRule {
    public static final String WIDTH_AND_HEIGHT_SEPARATOR = "x";

    public static final String URI_AND_SIZE_SEPARATOR = "_";

    /**
     * Matches a scheme, then a first host label containing cdn, then one of the two domains,
     * optionally followed by a path, query or fragment.
     */
    public static final String PATTERN = "^\\w+://\\w*cdn\\w*\\.(imagecdn\\.example|mediahost\\.example)([/\\?#&].+)?$";

    public static int network = NetworkUtils.getNetworkType();
    public static Pattern urlPattern = Pattern.compile(PATTERN);
    public static Pattern sizePattern = Pattern.compile("_(\\d+)x(\\d+)");

    @NonNull
    public String packageSizeUrl(String url, int width, int height, int limit) {

        // A URL with no slash, or with no dot after its last slash, makes these substring calls
        // throw; resize catches that and returns the URL unchanged.
        String mainUrl = url.substring(0, url.lastIndexOf("/"));
        String suffix = url.substring(url.lastIndexOf("/"), url.lastIndexOf("."));
        Matcher matcher = sizePattern.matcher(suffix);
        // Only URLs whose file name already has a _WxH part are rewritten; all others come back as
        // given.
        if (!matcher.find()) {
            return url;
        }
        suffix = suffix.replaceAll("_(\\d+)x(\\d+)", "");
        String extendSuffix = "";
        extendSuffix = url.substring(url.lastIndexOf("."), url.length());
        // Example: .../a_200x300.jpg with width and height 400 becomes .../a_400x400.jpg, or
        // .../a_400x400.webp when resizing is enabled and 400 is at least limit.
        if (ImageConfig.getInstance().resizeEnabled) {
            int max = Math.max(width, height);
            if (max >= limit) {
                extendSuffix = ".webp";
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append(mainUrl);
        builder.append(suffix);
        builder.append(URI_AND_SIZE_SEPARATOR).append(width).append(
                WIDTH_AND_HEIGHT_SEPARATOR);
        builder.append(height);
        builder.append(extendSuffix);
        return builder.toString();
    }

    @Override
    public String resize(String url, int width, int height) {
        try {
            if (TextUtils.isEmpty(url)) {
                return url;
            }
            if (width <= 0 && height <= 0) {
                return url;
            }
            if (!urlPattern.matcher(url).matches()) {
                return url;
            }
            int limit = ImageConfig.getInstance().thumbnailSize;
            if (network == 3) {
                limit = ImageConfig.getInstance().widthLimit;
            } else if (network == 2) {
                limit = ImageConfig.getInstance().heightLimit;
            } else if (network == 1) {
                limit = ImageConfig.getInstance().smallSize;
                // Network type 1 quarters both sides before they are rounded.
                width = width / 4;
                height = height / 4;
            } else if (-101 == network) {
                limit = ImageConfig.getInstance().thumbnailSize;
            }
            // Example with minSize 100: a width of 250 rounds up to 300. A minSize of 0 throws
            // here, and the original URL is returned.
            if (width % ImageConfig.getInstance().minSize != 0) {
                width = (width / ImageConfig.getInstance().minSize + 1) * ImageConfig.getInstance().minSize;
            }
            if (width > ImageConfig.getInstance().previewSize) {
                width = ImageConfig.getInstance().previewSize;
            }
            if (height % ImageConfig.getInstance().minSize != 0) {
                height = (height / ImageConfig.getInstance().minSize + 1) * ImageConfig.getInstance().minSize;
            }
            if (height > ImageConfig.getInstance().originalSize) {
                height = ImageConfig.getInstance().originalSize;
            }
            // both sides use the larger dimension
            height = Math.max(width, height);
            width = height;
            if (-101 == network) {
                long cost = SpeedUtil.getInstance().getCost();
                if (cost != 0 && cost > 500) {
                    height /= 2;
                    width /= 2;
                }
            }
            url = packageSizeUrl(url, height, width, limit);

        } catch (Exception e) {
            Logger.errorThrowable(e);
        }
        return url;
    }
}
