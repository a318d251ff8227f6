/*
 * Writes log lines straight to the Android system log. It picks the android.util.Log method from
 * the numeric level and takes its settings from the shared Logger.AppConfig.
 */
package app.log.backend;

import android.text.TextUtils;
import android.util.Log;

import app.log.Logger;
import app.logan.config.LogSettings;
import app.logan.core.BaseLogger;
import app.event.log.LogEntry;

import java.util.concurrent.Executors;

public class AndroidLogger extends BaseLogger {

  public AndroidLogger() {
    Executors.newSingleThreadExecutor();
  }

  @Override public LogSettings getSettings() {
    return Logger.AppConfig;
  }

  @Override public void writeLine(final int lineLevel, final String tag, final String line,
      final LogEntry logEntry) {
    // A null or empty tag or line drops the call silently. Level 7 goes to Log.wtf, and DEBUG or
    // any other unlisted level falls through to Log.d.
    if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(line)) switch (lineLevel) {
      case Log.VERBOSE:
        Log.v(tag, line);
        break;

      case Log.INFO:
        Log.i(tag, line);
        break;

      case Log.WARN:
        Log.w(tag, line);

        break;

      case Log.ERROR:
        Log.e(tag, line);
        break;

      case 7:
        Log.wtf(tag, line);
        break;

      default:
        Log.d(tag, line);
        break;
    }
  }
}
