/*
 * Process-wide holder for the crash handler, reporter and application context; the constructor
 * installs the default trace builder, and context must be set before any preference access through
 * PrefsHelper.
 */
package app.crash;

import android.content.Context;

import app.crash.upload.Reporter;

/**
 * CrashCatcher 以字符串形式记录堆栈信息，可根据业务定制，如需继承，请继承{@link AbstractCrashHandler}。
 * 记录异常信息的本地存储和上报可自定义{@link Reporter}。库中已包含基于http上报的{@link app.crash.upload.HttpReporter}
 */
public class CrashCatcher {

    public static volatile CrashCatcher instance;
    public Context context;
    public AbstractCrashHandler handler;
    public Reporter uploader;
    public CrashCatcher() {
        handler = new DefaultTraceInfoBuilder();
    }

    public static CrashCatcher getInstance() {
        // Double-checked locking on the volatile field creates exactly one instance.
        if (instance == null) {
            synchronized (CrashCatcher.class) {
                if (instance == null) {
                    instance = new CrashCatcher();
                }
            }
        }
        return instance;
    }

}
