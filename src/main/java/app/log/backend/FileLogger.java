/*
 * Forwards structured log entries to the EventBus rather than writing text, and derives its
 * settings afresh from the shared Logger.AppConfig on each call.
 */
package app.log.backend;

import android.text.TextUtils;

import app.log.Logger;
import app.logan.config.LoganSettings;
import app.logan.config.LogSettings;
import app.logan.core.BaseLogger;
import app.event.EventBus;
import app.event.log.LogEntry;

public class FileLogger extends BaseLogger {

  @Override
  public LogSettings getSettings() {
    final LoganSettings config = new LoganSettings();
    config.enabled = Logger.AppConfig.logLevel != 0;

    final String mode = Logger.AppConfig.mode;
    // Maps the one-letter mode to a numeric minimum level, in either case: mode "w" gives 5, while
    // null or any unlisted letter gives 4, the same as "I".
    config.minLevel = "V".equals(mode) || "v".equals(mode) ? 2
        : "D".equals(mode) || "d".equals(mode) ? 3
            : "I".equals(mode) || "i".equals(mode) ? 4
                : "W".equals(mode) || "w".equals(mode) ? 5
                    : "E".equals(mode) || "e".equals(mode) ? 6 : 4;

    return config;
  }

  @Override
  public synchronized void writeLine(int lineLevel, String tag, String line, LogEntry logEntry) {
    if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(line)) {
      // Only the LogEntry travels on, and the formatted line is merely checked for content.
      // Entries without a tag, or arriving before AppConfig is ready, are dropped.
      if (logEntry != null && !TextUtils.isEmpty(logEntry.tag) && Logger.AppConfig.ready) {
        try {
          EventBus.write(logEntry);
        } catch (Exception e) {
          try {
            e.printStackTrace();
          } catch (Exception ex) {
            Logger.error(ex.toString());
          }
        }
      }
    }
  }
}
