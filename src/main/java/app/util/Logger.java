/*
 * Static logging front end with printf-style messages. Each call checks config: verbose and debug
 * need verboseEnabled, while info, warn and error accept either printEnabled or verboseEnabled. A
 * disabled call returns -1 without formatting. Enabled calls pass a level and the text to writer,
 * which picks a tag, prefixes the thread, and sends the line to the app.log sink, using direct log
 * calls instead when the sink throws.
 */
package app.util;

import android.util.Log;


/**
 * 保持老用法
 */
@Deprecated
public class Logger {

    public static int verbose(Object msg, Object... args) {
        if(config.verboseEnabled) {
            String s = msg.toString();
            if(args.length > 0) {
                // Formats only when arguments are given, so a message with a literal % and no
                // arguments is written unchanged; debug("x=%d", 5) writes "x=5".
                s = String.format(s, args);
            }
            return writer.write(Log.VERBOSE, s);
        } else {
            // -1 means disabled here; write itself returns 1 on success and -1 when it used the
            // fallback.
            return -1;
        }
    }

    public static int debug(Object msg, Object... args) {
        if(config.verboseEnabled) {
            String s = msg.toString();
            if(args.length > 0) {
                s = String.format(s, args);
            }
            return writer.write(Log.DEBUG, s);
        } else {
            return -1;
        }
    }

    public static int debugThrowable(Throwable throwable) {
        if(config.verboseEnabled) {
            // Throwable variants log the full stack trace text as the message.
            return writer.write(Log.DEBUG, Log.getStackTraceString(throwable));
        } else {
            return -1;
        }
    }

    public static int info(Object msg, Object... args) {
        if(config.printEnabled || config.verboseEnabled) {
            String s = msg.toString();
            if (args.length > 0) {
                s = String.format(s, args);
            }
            return writer.write(Log.INFO, s);
        }
        return -1;
    }

    public static int warnThrowable(Throwable throwable) {
        if(config.printEnabled || config.verboseEnabled) {
            return writer.write(Log.WARN, Log.getStackTraceString(throwable));
        }
        return -1;
    }

    public static int error(Object msg, Object... args) {
        if(config.printEnabled || config.verboseEnabled) {
            String s = msg.toString();
            if (args.length > 0) {
                s = String.format(s, args);
            }
            return writer.write(Log.ERROR, s);
        }
        return -1;
    }

    public static int errorThrowable(Throwable throwable) {
        if(config.printEnabled || config.verboseEnabled) {
            return writer.write(Log.ERROR, Log.getStackTraceString(throwable));
        }
        return -1;
    }

    public static int errorWithTrace(Throwable throwable, Object msg, Object... args) {
        if(config.printEnabled || config.verboseEnabled) {
            String s = msg.toString();
            if (args.length > 0) {
                s = String.format(s, args);
            }
            // The stack trace follows the formatted message on a new line, in one write.
            s += '\n' + Log.getStackTraceString(throwable);
            return writer.write(Log.ERROR, s);
        }
        return -1;
    }

    /**
     * Read on every call, so changes take effect from the next log line.
     */
    public static class LogConfig {
        /**
         * In LogWriter.write, a level at DEBUG or lower makes the tag come from the caller's stack
         * frame, and a higher level keeps the fixed default tag. Messages are not filtered by it.
         */
        public int level = Log.VERBOSE;
        public boolean verboseEnabled = false;
        public boolean printEnabled = false;
        public boolean useClassName = false;
    }

    /**
     * Public and replaceable; every call reads the current config and writer.
     */
    public static LogConfig config = new LogConfig();

    public static class LogWriter {

        public int write(int level, String msg) {
            // Default tag, kept when config.level is above DEBUG.
            String tag = "DEMO_LN";
            if (config.level <= Log.DEBUG) {
                StackTraceElement[] elements = Thread.currentThread().getStackTrace();
                // Fixed depth 4 depends on calls coming through a Logger method into this writer;
                // extra wrappers shift it. Shallow stacks clamp to the last frame.
                int index = 4;
                StackTraceElement element = elements[index > elements.length - 1 ? elements.length - 1 : index];
                tag = element.getFileName();
                String classTag = element.getClassName();
                // the class name is the tag unless the flag is set
                if (!config.useClassName) {
                    tag = classTag;
                }
            }
            // Each line starts with the thread name and id, for example "main 1 hello".
            String log = String.format("%s %s %s",
                    Thread.currentThread().getName(),
                    Thread.currentThread().getId(),
                    msg);
            // Any exception from the sink falls back to Android's log
            // and returns -1. Success returns 1, and levels other than these five are written
            // nowhere but still return 1.
            try {
                if (level == Log.VERBOSE) {
                    app.log.Logger.getSink(tag).verbose(log);
                } else if (level == Log.DEBUG) {
                    app.log.Logger.getSink(tag).debug(log);
                } else if (level == Log.INFO) {
                    app.log.Logger.getSink(tag).info(log);
                } else if (level == Log.WARN) {
                    app.log.Logger.getSink(tag).warn(log);
                } else if (level == Log.ERROR) {
                    app.log.Logger.getSink(tag).error(log);
                }
                return 1;
            } catch (Exception e) {
                if (level == Log.VERBOSE) {
                    Log.v(tag, log);
                } else if (level == Log.DEBUG) {
                    app.log.Logger.debug(tag, log);
                } else if (level == Log.INFO) {
                    Log.i(tag, log);
                } else if (level == Log.WARN) {
                    Log.w(tag, log);
                } else if (level == Log.ERROR) {
                    Log.e(tag, log);
                }
                return -1;
            }
        }
    }

    /**
     * Replacing writer redirects every Logger method, since each one ends in writer.write.
     */
    public static LogWriter writer = new LogWriter();
}
