package com.ixdetec.bqmmsdk.resourceutil;

import android.content.Context;
import android.content.res.Resources;

/**
 * Looks up the app's resources by type and name, so the host app can override the SDK's colors,
 * strings, dimensions and styles. Also holds the download texts the store screens show.
 */
public class ResourceUtil {

    /**
     * Texts of the download button and network messages.
     */
    public static class Strings {
        public static final String DOWNLOAD = "下载";
        public static final String DOWNLOADED = "已下载";
        public static final String DOWNLOADED_LABEL = "已下载";
        public static final String DOWNLOADING_PERCENT = "下载中";
        public static final String NO_NETWORK = "网络不可用，请检查网络设置";
        public static final String OFFLINE = "当前网络不可用";
    }

    /**
     * The id of resource name of the given type in the app's package.
     *
     * @throws Resources.NotFoundException when the app has no such resource
     * @throws ClassNotFoundException      kept for callers that also handle a missing resource class
     */
    public static int getIdentifier(Context context, String type, String name) throws ClassNotFoundException {
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        if (id == 0) {
            throw new Resources.NotFoundException(type + "/" + name);
        }
        return id;
    }

    /**
     * Like getIdentifier, but 0 when the app has no such resource.
     */
    public static int getResourceId(Context context, String type, String name) throws ClassNotFoundException {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
