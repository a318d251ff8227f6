/*
 * Singleton uncaught-exception handler that only logs the throwable at error level through
 * TimerUtil's logger.
 */
package app.quasafen.connect;

import app.quasafen.util.TimerUtil;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final CrashHandler INSTANCE = new CrashHandler();

    @Override
    public final void uncaughtException(Thread thread, Throwable exception) {
        TimerUtil.INSTANCE.getLogger().error("error!", exception);
    }
}
