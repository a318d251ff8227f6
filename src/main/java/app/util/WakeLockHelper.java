/*
 * Manages one lazily created partial wake lock that keeps the CPU running. acquire and release
 * each create it first if needed, and every access goes through the lock object.
 */
package app.util;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockHelper {
    public static Object lock = new Object();

    public static PowerManager.WakeLock wakeLock;

    public static void ensureWakeLock() {
        synchronized (lock) {
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) AppContext.context.getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        WakeLockHelper.class.getName());
                // Not reference-counted: two acquires followed by one release leave it released.
                wakeLock.setReferenceCounted(false);
            }
        }
    }

    public static void acquire() {
        ensureWakeLock();
        Logger.verbose("acquire power wake lock");
        synchronized (lock) {
            try {
                wakeLock.acquire();
            } catch (Exception e) {
                Logger.errorThrowable(e);
            }
        }
    }

    public static void release() {
        ensureWakeLock();
        Logger.verbose("release power wake lock");
        synchronized (lock) {
            try {
                // Release is skipped when the lock is not held, so release() without a prior
                // acquire() does nothing.
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
            } catch (Exception e) {
                Logger.errorThrowable(e);
            }
        }
    }
}
