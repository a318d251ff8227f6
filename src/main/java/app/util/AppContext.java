package app.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * Holds the application context, the Application and the package name, shared app-wide.
 * Filled by the Application in attachBaseContext (init, then setApplication).
 */
public class AppContext {
    public static Context context;
    public static Application app;
    public static String packageName;
    /** The main process carries the package name. */
    public static String mainProcessName;

    private static String processName;
    private static String versionTag;

    public static void init(Context base) {
        context = base;
        packageName = base.getPackageName();
        mainProcessName = packageName;
    }

    public static void setApplication(Application application) {
        app = application;
        context = application;
    }

    public static Context getContext() {
        return context;
    }

    public static Context currentContext() {
        return context;
    }

    public static Application getApplication() {
        return app;
    }

    public static String getPackageName() {
        return packageName;
    }

    /** The name of the process this code runs in, e.g. "pkg" or "pkg:push". */
    public static String getProcessName() {
        if (processName == null) {
            String name = null;
            if (Build.VERSION.SDK_INT >= 28) {
                name = Application.getProcessName();
            }
            if (StringUtils.isEmptyString(name)) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
                if (processes != null) {
                    int pid = Process.myPid();
                    for (ActivityManager.RunningAppProcessInfo info : processes) {
                        if (info.pid == pid) {
                            name = info.processName;
                            break;
                        }
                    }
                }
            }
            processName = StringUtils.isEmptyString(name) ? packageName : name;
        }
        return processName;
    }

    public static String currentProcessName() {
        return getProcessName();
    }

    /** The app's version name; empty if the package lookup fails. */
    public static String versionTag() {
        if (versionTag == null) {
            try {
                versionTag = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                versionTag = "";
            }
            if (versionTag == null) {
                versionTag = "";
            }
        }
        return versionTag;
    }
}
