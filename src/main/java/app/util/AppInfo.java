/*
 * Computes app identity values once, when the class is first loaded, and keeps them in public
 * static fields. Field initializers and the static block run in source order, so buildNumber and
 * osVersion are set before the block builds userAgent from them. The block splits the channel
 * string into name and id, reads versionName from the package manager, and joins version, build,
 * network type and language into userAgent. AppContext.context must be set before anything touches
 * this class.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import app.channel.ChannelReader;

import java.util.Locale;

public class AppInfo {

    public static int buildNumber = getVersionCode(AppContext.context);

    public static String osVersion = "Android " + Build.VERSION.SDK;
    public static String channelName;
    public static String channelId;
    public static String buildHash;
    public static String userAgent;
    public static String versionName;

    static {
        String defaultChannel = "DemoRadio:b0be7b4513b34e507adc5ea14b510676";
        String chanelNameAndId = ChannelReader.getChannel(AppContext.context);
        if (StringUtils.isEmptyString(chanelNameAndId) || !chanelNameAndId.contains(":")) {
            chanelNameAndId = defaultChannel;
        }
        String[] cNI = chanelNameAndId.split(":");
        // A missing or colon-free channel string has already been replaced by the built-in
        // default. Only a "name:id" string splits into two parts, so "Store:42" gives name
        // "Store". "Store:" splits to one part and "a:b:c" to three, and both of those use the
        // fixed fallbacks.
        if (cNI.length == 2) {
            Logger.debug("getMarket channel name=%s", cNI[0]);
            channelName = cNI[0];
        } else {
            channelName = "DemoRadio";
        }
        String chanelId = ChannelReader.getChannel(AppContext.context);
        if (StringUtils.isEmptyString(chanelId) || !chanelId.contains(":")) {
            chanelId = defaultChannel;
        }
        String[] cid = chanelId.split(":");
        if (cid.length == 2) {
            Logger.debug("getMarket channel id=%s", cid[1]);
            channelId = cid[1];
        } else {
            channelId = "b0be7b4513b34e507adc5ea14b510676";
        }

        buildHash = "b0be7b4513b34e507adc5ea14b510676";

        String versionName = "";
        try {
            versionName = AppContext.context.getPackageManager().getPackageInfo(AppContext.context.getPackageName(), 0).versionName;
        } catch(PackageManager.NameNotFoundException e) {
            Logger.errorThrowable(e);
        }

        // The local versionName shadows the field, hence the class-qualified assignment; it stays
        // "" when the lookup fails.
        AppInfo.versionName = versionName;
        int networkType = NetworkUtils.getNetworkType();
        // Network codes map as -101 to WIFI, 1 through 4 to 2G through 5G, 0 to UNKNOWN, and -1 or
        // any other value to UNAVAILABLE. Version 2.1, build 21 on WiFi in English gives
        // "/2.1_build21 NetType/WIFI Language/en" after the prefix.
        userAgent = new StringBuilder().append("DemoRadio/")
                .append(AppInfo.versionName)
                .append("_build")
                .append(AppInfo.buildNumber)
                .append(" NetType/")
                .append(
                        networkType != -1
                                ? (networkType == -101 ? "WIFI" : (networkType == 1 ? "2G" : (networkType == 2 ? "3G" : (networkType == 3 ? "4G" : (networkType == 4 ? "5G" : (networkType == 0 ? "UNKNOWN" : "UNAVAILABLE"))))))
                                : "UNAVAILABLE"
                )
                .append(" Language/")
                .append(Locale.getDefault().getLanguage())
                .toString();
    }

    /**
     * The versionCode of the installed package, or 0 if the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.errorThrowable(e);
            return 0;
        }
    }
}
