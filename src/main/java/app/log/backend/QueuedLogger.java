/*
 * Routes log calls either to registered appenders on one shared background thread or, when no
 * appender or context exists, straight to the Android log plus a bounded in-memory backlog. Each
 * public level method reads the static appenders array once. When appenders and AppConfig.context
 * are both present, dispatch or dispatchValue builds a LogEntry on the calling thread and posts
 * the formatting and fan-out to handler. Otherwise the call is echoed through androidLogger and
 * stored as a TreeMessage by enqueue. flush waits for the handler thread to go idle, then for the
 * EventBus writer to drain, before flushing its file flusher.
 */
package app.log.backend;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import app.util.AppInfo;
import text.format.LogFormat;
import app.log.Logger;
import app.logan.config.LogSettings;
import app.logan.core.BaseLogger;
import app.event.EventBus;
import app.event.config.LogWriter;
import app.event.log.LogEntry;
import app.store.logfile.entry.LogFlusher;
import com.dorvinia.cylavik.lzlogan.combine.SimpleLogout;
import com.dorvinia.cylavik.lzlogan.combine.TreeMessage;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

public class QueuedLogger extends BaseLogger {
  /**
   * Started once in the static initializer and never stopped. Its looper runs posted dispatches
   * one at a time in post order, so appenders see entries in that order.
   */
  public final static HandlerThread logThread;
  public final static Handler handler;
  /**
   * Each logging method reads this volatile array once into a local, so one call works with a
   * single consistent set of appenders. While it is empty, calls take the fallback path.
   */
  public static volatile BaseLogger[] appenders = new BaseLogger[0];
  public volatile AndroidLogger androidLogger = new AndroidLogger();
  /**
   * Holds at most 64 fallback messages keyed by an increasing index. Putting a 65th evicts the
   * least recently used entry, which is the oldest unless entries were read back.
   */
  public LruCache<Integer, TreeMessage> messageCache =
      new LruCache<Integer, TreeMessage>(64) {

        @Override
        public void entryRemoved(boolean evicted, Integer key, TreeMessage oldValue,
            TreeMessage newValue) {
          super.entryRemoved(evicted, key, oldValue, newValue);
        }
      };
  public int messageIndex = 0;
  public String logTag;
  /**
   * Counted down by an idle handler on the logging thread; flush replaces it with a fresh latch on
   * every call.
   */
  public CountDownLatch readyLatch;

  static {
    logThread = new HandlerThread("LoganHandlerThread");
    logThread.start();
    handler = new Handler(logThread.getLooper()) {
    };
  }

  public QueuedLogger() {
    readyLatch = new CountDownLatch(1);
  }

  public void flush() throws InterruptedException {
    // A fresh latch is needed per call, since a latch that has reached zero cannot be reused.
    // Calling flush from the logging thread itself would block forever, because its looper could
    // never go idle while it waits.
    readyLatch = new CountDownLatch(1);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // The idle handler fires once the queue has no due messages, meaning every earlier post has
      // run. Returning false removes it after one use.
      handler.getLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
          readyLatch.countDown();
          return false;
        }
      });
    } else {
      Looper looper = handler.getLooper();
      try {
        // Before API 23, Looper offers no getQueue, so the queue is read from the Looper field by
        // reflection. If that fails, the latch is released at once and flush goes on without
        // waiting for the thread.
        Field queueField = Looper.class.getDeclaredField("mQueue");
        queueField.setAccessible(true);
        Object queue = queueField.get(looper);
        if (queue instanceof MessageQueue) {
          ((MessageQueue) queue).addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
              readyLatch.countDown();
              return false;
            }
          });
        }
      } catch (Exception e) {
        e.printStackTrace();
        readyLatch.countDown();
      }
    }
    // an empty message wakes a blocked looper so the idle handler gets a chance to run
    handler.post(new Runnable() { @Override public void run() { } });
    // wait until the handler thread has gone idle
    readyLatch.await();
    LogWriter writer = EventBus.writer;
    if (writer != null) {
      // wait until the writer has no queued or running work, then flush it
      while (!writer.queue.isEmpty() || writer.writing) {
        Thread.sleep(1L);
      }
      LogFlusher flusher = writer.flusher;
      if (flusher != null) {
        flusher.flush();
      }
    }
  }

  @Override
  public LogSettings getSettings() {
    return null;
  }

  @Override
  public void writeLine(final int lineLevel, String tag, final String line,
      final LogEntry logEntry) {
    // A direct call to writeLine on this class fails with AssertionError; output goes through the
    // appenders or androidLogger instead.
    throw new AssertionError("Missing override for log method.");
  }

  /**
   * Synchronized so that storing under the current index and advancing it happen together, which
   * gives concurrent callers distinct keys.
   */
  public final synchronized void enqueue(TreeMessage command) {
    messageCache.put(messageIndex, command);
    ++messageIndex;
  }

  public final LogEntry buildLogEntry(final int lv, final String tag) {
    // Version strings are cached in static fields the first time they are non-empty, and every
    // instance shares them afterwards.
    if (TextUtils.isEmpty(sdkVersion)) {
      sdkVersion = AppInfo.osVersion;
    }
    if (TextUtils.isEmpty(appVersion)) {
      appVersion = AppInfo.versionName;
    }
    final SimpleLogout logout = new SimpleLogout();
    logout.setTag(tag);
    logout.setSver(sdkVersion);
    logout.setAver(appVersion);
    logout.setUid(String.valueOf(Logger.getUid()));
    // Level numbers 2 to 6 become the letters V, D, I, W and E; anything else, such as 7, is
    // labelled "I".
    logout.setLv(lv == 2 ? "V" : lv == 3 ? "D" : lv == 4 ? "I" : lv == 5 ? "W" : lv == 6 ? "E" : "I");
    logout.setPid(String.valueOf(Process.myPid()));
    logout.setBid(Logger.getBid());

    final LogEntry log = new LogEntry();
    log.tag = tag;
    // Thread details and the timestamp are read here on the caller's thread, before the work moves
    // to the logging thread, so they describe where the log call was made.
    log.threadId = (int) Thread.currentThread().getId();
    log.threadName = Thread.currentThread().getName();
    log.time = System.currentTimeMillis();
    log.type = 1;
    log.isMainThread = Looper.myLooper() == Looper.getMainLooper();
    log.logout = logout;
    return log;
  }

  public final Object[] appendLogEntry(Object[] msgs, LogEntry log) {
    Object[] newMsgs;
    // Returns a new array and leaves the argument array untouched: null or empty args give [log],
    // and ["a", 5] gives ["a", 5, log].
    if (msgs == null || msgs.length == 0) {
      newMsgs = new Object[] { log };
    } else {
      final Object[] added = new Object[msgs.length + 1];
      System.arraycopy(msgs, 0, added, 0, msgs.length);
      added[msgs.length] = log;
      newMsgs = added;
    }
    return newMsgs;
  }

  public final void dispatch(final String message, final Throwable throwable,
      final BaseLogger[] appenders, final Object[] args, final int level, final String tag) {
    final LogEntry log = buildLogEntry(level, tag);
    final Object[] newMsgs = appendLogEntry(args, log);
    // Message building and the appender fan-out run later on the logging thread. The message is
    // stored in the entry's logout first, so appenders that read the entry from newMsgs find it
    // filled.
    handler.post(new Runnable() {
      @Override public void run() {
        log.logout.setMsg(buildMessage(throwable, message, newMsgs));
        for (BaseLogger appender : appenders) appender.log(level, throwable, message, newMsgs);
      }
    });
  }

  public final void dispatchValue(final BaseLogger[] appenders, final Object msg, final int level,
      final String tag) {
    final LogEntry log = buildLogEntry(level, tag);
    final Object[] newMsgs = appendLogEntry(null, log);
    handler.post(new Runnable() {
      @Override public void run() {
        // A lone value is formatted with LogFormat.formatValue under this logger's settings
        // instead of a format string, and no throwable is passed on.
        String message = LogFormat.formatValue(settings, msg);
        log.logout.setMsg(message);
        for (BaseLogger appender : appenders) appender.log(level, null, message, newMsgs);
      }
    });
  }

  public static String sdkVersion;
  public static String appVersion;

  public void warn(Object arg) {
    BaseLogger[] appenders = QueuedLogger.appenders;
    // The queued path needs both appenders and an application context. Without either, the call is
    // written to the Android log at once and also kept in messageCache.
    if (appenders.length != 0 && Logger.AppConfig.context != null) {
      dispatchValue(appenders, arg, Log.WARN, logTag);
    } else {
      androidLogger.logAt(Log.WARN, arg);
      enqueue(new TreeMessage(Log.WARN, arg, logTag));
    }
  }

  public void warn(String message, Object... args) {
    BaseLogger[] appenders = QueuedLogger.appenders;
    if (appenders.length != 0 && Logger.AppConfig.context != null) {
      dispatch(message, null, appenders, args, Log.WARN, logTag);
    } else {
      androidLogger.log(Log.WARN, null, message, args);
      enqueue(new TreeMessage(Log.WARN, message, args, logTag));
    }
  }

  public void warn(Throwable ex) {
    BaseLogger[] appenders = QueuedLogger.appenders;
    if (appenders.length != 0 && Logger.AppConfig.context != null) {
      dispatch(null, ex, appenders, null, Log.WARN, logTag);
    } else {
      androidLogger.log(Log.WARN, ex, null);
      enqueue(new TreeMessage(Log.WARN, ex, logTag));
    }
  }

  public void warn(Throwable ex, String message, Object... args) {
    BaseLogger[] appenders = QueuedLogger.appenders;
    if (appenders.length != 0 && Logger.AppConfig.context != null) {
      dispatch(message, ex, appenders, args, Log.WARN, logTag);
    } else {
      androidLogger.log(Log.WARN, ex, message, args);
      enqueue(new TreeMessage(Log.WARN, ex, message, args, logTag));
    }
  }

  @Override
  public void error(Object args) {
    BaseLogger[] appenders = QueuedLogger.appenders;
    if (appenders.length != 0 && Logger.AppConfig.context != null) {
      dispatchValue(appenders, args, Log.ERROR, logTag);
    } else {
      // Unlike the other single-value fallbacks, this one goes through androidLogger.error instead
      // of logAt.
      androidLogger.error(args);
      enqueue(new TreeMessage(Log.ERROR, args, logTag));
    }
  }

  public void debug(Object args) {
    BaseLogger[] appenders = QueuedLogger.appenders;
    if (appenders.length != 0 && Logger.AppConfig.context != null) {
      dispatchValue(appenders, args, Log.DEBUG, logTag);
    } else {
      androidLogger.logAt(Log.DEBUG, args);
      enqueue(new TreeMessage(Log.DEBUG, args, logTag));
    }
  }

  public void debug(String message, Object... args) {
    BaseLogger[] appenders = QueuedLogger.appenders;
    if (appenders.length != 0 && Logger.AppConfig.context != null) {
      dispatch(message, null, appenders, args, Log.DEBUG, logTag);
    } else {
      androidLogger.log(Log.DEBUG, null, message, args);
      enqueue(new TreeMessage(Log.DEBUG, message, args, logTag));
    }
  }

  public void debug(Throwable ex) {
    BaseLogger[] appenders = QueuedLogger.appenders;
    if (appenders.length != 0 && Logger.AppConfig.context != null) {
      dispatch(null, ex, appenders, null, Log.DEBUG, logTag);
    } else {
      androidLogger.log(Log.DEBUG, ex, null);
      enqueue(new TreeMessage(Log.DEBUG, ex, logTag));
    }
  }

  public void error(String message, Object... args) {
    BaseLogger[] appenders = QueuedLogger.appenders;
    if (appenders.length != 0 && Logger.AppConfig.context != null) {
      dispatch(message, null, appenders, args, Log.ERROR, logTag);
    } else {
      androidLogger.log(Log.ERROR, null, message, args);
      enqueue(new TreeMessage(Log.ERROR, message, args, logTag));
    }
  }

  public void error(Throwable throwable) {
    BaseLogger[] appenders = QueuedLogger.appenders;
    if (appenders.length != 0 && Logger.AppConfig.context != null) {
      dispatch(null, throwable, appenders, null, Log.ERROR, logTag);
    } else {
      androidLogger.log(Log.ERROR, throwable, null);
      enqueue(new TreeMessage(Log.ERROR, throwable, logTag));
    }
  }

  public void error(Throwable ex, String message, Object... args) {
    BaseLogger[] appenders = QueuedLogger.appenders;
    if (appenders.length != 0 && Logger.AppConfig.context != null) {
      dispatch(message, ex, appenders, args, Log.ERROR, logTag);
    } else {
      androidLogger.log(Log.ERROR, ex, message, args);
      enqueue(new TreeMessage(Log.ERROR, ex, message, args, logTag));
    }
  }

  public void info(Object arg) {
    BaseLogger[] appenders = QueuedLogger.appenders;
    if (appenders.length != 0 && Logger.AppConfig.context != null) {
      dispatchValue(appenders, arg, Log.INFO, logTag);
    } else {
      androidLogger.logAt(Log.INFO, arg);
      enqueue(new TreeMessage(Log.INFO, arg, logTag));
    }
  }

  public void info(String message, Object... args) {
    BaseLogger[] appenders = QueuedLogger.appenders;
    if (appenders.length != 0 && Logger.AppConfig.context != null) {
      dispatch(message, null, appenders, args, Log.INFO, logTag);
    } else {
      androidLogger.log(Log.INFO, null, message, args);
      enqueue(new TreeMessage(Log.INFO, message, args, logTag));
    }
  }

  public void info(Throwable throwable) {
    BaseLogger[] appenders = QueuedLogger.appenders;
    if (appenders.length != 0 && Logger.AppConfig.context != null) {
      dispatch(null, throwable, appenders, null, Log.INFO, logTag);
    } else {
      androidLogger.log(Log.INFO, throwable, null);
      enqueue(new TreeMessage(Log.INFO, throwable, logTag));
    }
  }

  public void info(Throwable throwable, String message, Object... args) {
    BaseLogger[] appenders = QueuedLogger.appenders;
    if (appenders.length != 0 && Logger.AppConfig.context != null) {
      dispatch(message, throwable, appenders, args, Log.INFO, logTag);
    } else {
      androidLogger.log(Log.INFO, throwable, message, args);
      enqueue(new TreeMessage(Log.INFO, throwable, message, args, logTag));
    }
  }

  public void verbose(Object arg) {
    BaseLogger[] appenders = QueuedLogger.appenders;
    if (appenders.length != 0 && Logger.AppConfig.context != null) {
      dispatchValue(appenders, arg, Log.VERBOSE, logTag);
    } else {
      androidLogger.logAt(Log.VERBOSE, arg);
      enqueue(new TreeMessage(Log.VERBOSE, arg, logTag));
    }
  }

  public void verbose(String message, Object... args) {
    BaseLogger[] appenders = QueuedLogger.appenders;
    if (appenders.length != 0 && Logger.AppConfig.context != null) {
      dispatch(message, null, appenders, args, Log.VERBOSE, logTag);
    } else {
      androidLogger.log(Log.VERBOSE, null, message, args);
      enqueue(new TreeMessage(Log.VERBOSE, message, args, logTag));
    }
  }

  // Other names callers use for the methods above; log and logFormat write at debug level.

  public void log(String message, Object... args) {
    debug(message, args);
  }

  public void logFormat(String message, Object... args) {
    debug(message, args);
  }

  public void infoFormat(String message, Object... args) {
    info(message, args);
  }

  public void exception(Throwable throwable) {
    error(throwable);
  }

  public void logException(Throwable throwable) {
    error(throwable);
  }

  public void logError(Throwable throwable) {
    error(throwable);
  }

  /**
   * Passing an explicit empty array selects error(String, Object...), since a bare String argument
   * would resolve to error(Object) instead.
   */
  public void logError(String message) {
    error(message, new Object[0]);
  }

  public void errorWithThrowable(Throwable ex, String message) {
    // Resolves to error(Throwable, String, Object...) with an empty argument array.
    error(ex, message);
  }
}
