/*
 * Turns log calls into formatted lines and hands each line to the subclass's writeLine. log
 * filters by the enabled flag and minimum level from the settings. It takes tag and text either
 * from a LogEntry passed as the last argument or from a per-thread tag and a format string, then
 * cuts the text into lines. buildMessage, splitMessage and stackTraceToString prepare the text,
 * and optional LogFormat header lines frame the output. Settings come from the subclass's
 * getSettings or from the global Logger.AppConfig, and must be a LoganSettings.
 */
package app.logan.core;

import android.text.TextUtils;
import android.util.Log;

import text.format.LogFormat;
import app.event.log.LogEntry;
import app.log.backend.LogSink;
import app.logan.config.LoganSettings;
import app.logan.config.LogSettings;
import app.logan.settings.LoganPaths;
import app.sync.GsonFactory;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseLogger implements LogSink {

    /**
     * One-shot tag per thread: the next log call on that thread without a LogEntry uses it and
     * then removes it.
     */
    public final ThreadLocal<String> tagHolder = new ThreadLocal<>();
    public LogSettings settings;

    public BaseLogger() {
        // A null from getSettings falls back to the global Logger.AppConfig.
        settings = getSettings() == null ? app.log.Logger.AppConfig : getSettings();
    }

    public abstract LogSettings getSettings();

    public void error(Object expression) {
        logAt(Log.ERROR, expression);
    }

    /**
     * The formatted value becomes the format string with no arguments, so String.format is not
     * applied and percent signs pass through unchanged.
     */
    public final void logAt(int level, Object expression) {
        log(level, null, LogFormat.formatValue(settings, expression));
    }

    /**
     * An empty format returns the stack trace, or null when there is no throwable, and log then
     * drops the message. If String.format throws, for example on a bad pattern, the exception is
     * swallowed and the unformatted pattern is returned without the trace.
     */
    public String buildMessage(Throwable t, String logformat, Object... args) {
        try {
            if (TextUtils.isEmpty(logformat)) {
                if (t != null) {
                    return stackTraceToString(t);
                }
                return null;
            }
            if (args != null && args.length > 0) {
                logformat = String.format(logformat, args);
            }
            if (t != null) {
                logformat += "\n" + stackTraceToString(t);
            }
        } catch (Exception e) {
            // ignore
        }
        return logformat;
    }

    /**
     * Splits on '\n' and cuts each line into chunks of at most 3072 chars. For example, "a\n\nb"
     * gives [a, "", b] and a 7000-char line gives 3072, 3072 and 856. A trailing newline adds no
     * empty entry, and an empty message gives an empty list.
     */
    public final List<String> splitMessage(String message) {
        List<String> messageList = new ArrayList<>();
        try {
            int lastIndex = 0;
            int messageLength = message.length();
            while (lastIndex < messageLength) {
                int idx = message.indexOf('\n', lastIndex);
                boolean noMoreLines = false;
                if (idx == -1) {
                    idx = messageLength; // make sure we get last line
                    noMoreLines = true;
                }
                while (true) {
                    // Ends at the newline or 3072 chars on, whichever comes first; the inner loop
                    // moves lastIndex forward until the newline is reached.
                    int end = Math.min(idx, lastIndex + 3072);
                    String line = message.substring(lastIndex, end);
                    messageList.add(line);
                    if (end >= idx) {
                        break;
                    }
                    lastIndex = end;
                }
                if (noMoreLines) {
                    break;
                }
                // Skips past the newline itself.
                lastIndex = idx + 1;
            }
        } catch (Exception e) {
            error(e.toString());
        }
        return messageList;
    }

    public final String stackTraceToString(Throwable tr) {
        StringWriter sw = new StringWriter(256);
        PrintWriter pw = new PrintWriter(sw, false);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * Returns silently when logging is disabled, the level is below minLevel, or the tag or
     * message is empty. Exceptions thrown while writing lines, including from writeLine, are
     * swallowed.
     */
    public final void log(int level, Throwable t, String logformat, Object... args) {

        // Throws ClassCastException if settings is not a LoganSettings.
        LoganSettings config = (LoganSettings) settings;
        if (!config.enabled) {
            return;
        }

        if (level < config.minLevel) {
            return;
        }

        LogEntry logEntry = null;
        // A LogEntry as the last argument replaces the format: its logout supplies tag and
        // message, and is serialised to JSON on the entry before writing.
        if (args != null && args.length > 0 && args[args.length - 1] instanceof LogEntry) {
            logEntry = (LogEntry) args[args.length - 1];
            logEntry.json = GsonFactory.LogUtils.serialize(logEntry.logout);
        }

        String tag;
        if (logEntry != null) {
            tag = logEntry.logout.getTag();
        } else {
            try {
                // Reading the thread tag clears it, so it applies to one call only.
                if (!TextUtils.isEmpty(tagHolder.get())) {
                    tag = tagHolder.get();
                    tagHolder.remove();
                } else {
                    tag = "Acme_Logz";
                }
            } catch (Exception e) {
                tag = "Acme_Logz";
            }
        }

        if (TextUtils.isEmpty(tag)) {
            return;
        }

        String message = logEntry != null ? logEntry.logout.getMsg()
                : buildMessage(t, logformat, args);

        if (TextUtils.isEmpty(message)) {
            return;
        }

        try {
            // Messages of 3072 chars or more are not chunked. With headers they are split on the
            // platform line separator, each piece is prefixed, and message becomes the closing
            // header; without headers the whole text goes out as one line.
            if (message.length() >= 3072) {
                try {
                    if (((LoganSettings) settings).printHeaders) {
                        writeLine(level, tag, LogFormat.header(1), logEntry);
                        writeLine(level, tag, LogFormat.header(3) + tag, logEntry);
                        writeLine(level, tag, LogFormat.header(4), logEntry);

                        String[] subMessages = message.split(LoganPaths.lineSeparator);
                        if (subMessages != null && subMessages.length > 0) {
                            for (String subMessage : subMessages) {
                                writeLine(level, tag, LogFormat.header(3) + subMessage, logEntry);
                            }
                        }

                        message = LogFormat.header(2);
                    }
                    writeLine(level, tag, message, logEntry);

                } catch (Exception e) {
                    error(e.toString());
                }
            } else if (message.length() < 3072) {
                // Shorter messages are split on '\n'; since they are under 3072 chars,
                // splitMessage never has to chunk here.
                List<String> splitMessages = splitMessage(message);
                try {
                    if (((LoganSettings) settings).printHeaders) {
                        // Framing order: header 1, header 3 plus tag, header 4, one
                        // header-3-prefixed line per piece, then header 2.
                        writeLine(level, tag, LogFormat.header(1), logEntry);
                        writeLine(level, tag, LogFormat.header(3) + tag, logEntry);
                        writeLine(level, tag, LogFormat.header(4), logEntry);

                        for (String splitMessage : splitMessages) {
                            writeLine(level, tag, LogFormat.header(3) + splitMessage, logEntry);
                        }

                        writeLine(level, tag, LogFormat.header(2), logEntry);
                    } else {
                        for (String splitMessage : splitMessages) {
                            writeLine(level, tag, splitMessage, logEntry);
                        }
                    }

                } catch (Exception e) {
                    error(e.toString());
                }
            }
        } catch (Throwable m) {
        }
    }

    /**
     * Writes a single line. Called after the optional message formatting.
     */
    public abstract void writeLine(int level, String tag, String message, LogEntry logEntry);
}
