/* Stand-in for the QQ wallet open-pay SDK (outside billing service, not rebuilt): only the members this app calls. */
package lib.qq.wallet.open.api;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Reads the installed QQ app's version; with no QQ app installed there is no version and the app
 * starts no wallet payment.
 */
public class QQApiClient {
    public final Context context;
    public String[] currentSupportApi = {"pay"};

    public QQApiClient(Context context) {
        this.context = context;
    }

    /** versionName of com.tencent.mobileqq, or null when it is not installed. */
    public String qqVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /** Compares dotted versions part by part as numbers: "4.10" is newer than "4.7.2". */
    public static int compareVersion(String version, String other) {
        String[] a = version.split("\\.");
        String[] b = other.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
