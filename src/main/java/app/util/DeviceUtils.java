/*
 * Static helpers that read device and system facts from Android services, system settings, a
 * hidden system-properties class and sysfs files. Several of them catch failures and return a
 * fallback such as "", "EXCEPTION", "UNKNOWN", false or "0Mhz" instead of throwing.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.core.content.PermissionChecker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

/**
 * <p> 设备相关操作util
 */
public class DeviceUtils {

    public static String nullToEmpty(String str) {
        if (str == null) {
            return "";
        } else {
            return str;
        }
    }

    public static long getElapsedRealtime() {
        // Milliseconds since boot, counting deep sleep; unlike wall-clock time it does not jump
        // when the user changes the clock.
        return SystemClock.elapsedRealtime();
    }

    public static boolean isExternalStorageWritable() {
        try {
            String state = Environment.getExternalStorageState();
            // Any state other than mounted, such as read-only, counts as not writable; so does any
            // exception.
            if (! state.equals(Environment.MEDIA_MOUNTED))
                return false;
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            return dir.exists() && dir.canWrite();
        } catch (Exception e) {
            Logger.errorThrowable(e);
            return false;
        }
    }

    //region Checker

    public static boolean hasPermission(Context context, String sPermission) {
        if (context == null) {
            return false;
        }
        // A null context yields false instead of throwing; otherwise only an exact
        // PERMISSION_GRANTED result counts.
        return PermissionChecker.checkSelfPermission(context, sPermission) == PermissionChecker.PERMISSION_GRANTED;
    }

    //endregion

    //region Package

    public static String getActivityName(Context context) {
        if (context == null)
            return "";
        if (context instanceof Activity) {
            // An Activity context answers directly, with no permission check.
            return ((Activity) context).getLocalClassName();
        }
        ComponentName componentName = null;
        if (hasPermission(context, Manifest.permission.GET_TASKS)) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks only for the single most recent task and takes its top activity.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && tasks.size() > 0) {
                componentName = tasks.get(0).topActivity;
            }
        }
        if (componentName != null)
            return componentName.getShortClassName();
        else {
            // This error is logged whenever no component was found, including when the permission
            // is held but the task list is empty.
            Logger.error("lost permission android.permission.GET_TASKS");
            return "";
        }
    }

    //endregion

    //region System Info

    public static String getAndroidId(Context context) {
        // Stays "EXCEPTION" if the settings read throws, for example on a null context; a null or
        // empty id becomes "UNKNOWN".
        String androidId = "EXCEPTION";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (StringUtils.isNullOrEmpty(androidId)) {
                androidId = "UNKNOWN";
            }
        } catch (Exception e) {
        }
        androidId = nullToEmpty(androidId);
        app.log.Logger.info("getAndroidId:%s", androidId);
        return androidId;
    }

    public static String getModel() {
        String model = "EXCEPTION";
        try {
            model = Build.MODEL;
        } catch (Exception e) {
        }
        app.log.Logger.info("getModel:%s", model);
        return model;
    }

    /**
     * The value of an Android system property, e.g. "net.dns1"; "" when it is unset or cannot be
     * read.
     */
    public static String getSystemProperty(String key) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            // Calls the hidden SystemProperties.get(key, default) through reflection, passing ""
            // as the default; a missing class or method lands in the catch.
            return (String) systemProperties.getMethod("get", String.class, String.class).invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The highest clock of the first CPU core as MHz text, e.g. "1800Mhz"; "0Mhz" when it cannot
     * be read.
     */
    public static String getCpuFrequency() {
        long khz = 0;
        try (BufferedReader reader = new BufferedReader(
                new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            String line = reader.readLine();
            if (line != null) {
                // The file holds kHz: "1800000" becomes 1800 and then "1800Mhz". Integer division
                // drops the remainder, so 1799999 gives 1799. Text that is not a number throws, is
                // logged, and leaves 0.
                khz = Long.parseLong(line.trim());
            }
        } catch (Exception e) {
            Logger.errorThrowable(e);
        }
        return (khz / 1000) + "Mhz";
    }

    public static int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static boolean isNetworkAvailable(Context context){
        // Without the INTERNET permission it returns false before touching ConnectivityManager.
        if (!hasPermission(context, Manifest.permission.INTERNET)) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // The active network must exist, be available and be connected; no active network gives
        // false.
        return info != null && info.isAvailable() && info.isConnected();
    }

    private static final BroadcastReceiver mediaEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!Intent.ACTION_MEDIA_MOUNTED.equals(action)
                    && !Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
                Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action);
            }
        }
    };
}
