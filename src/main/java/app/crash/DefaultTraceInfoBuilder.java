/*
 * Builds the default trace text as the crashing thread's name followed by the full stack trace
 * string, for example current Thread:main crash stack: then the trace.
 */
package app.crash;

import android.util.Log;

public class DefaultTraceInfoBuilder extends AbstractCrashHandler {

    @Override
    public String buildTraceInfo(Thread t, Throwable e) {
        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append("current Thread:").append(t.getName()).append(" ");
        infoBuilder.append("crash stack:").append(Log.getStackTraceString(e));
        return infoBuilder.toString();
    }

}
