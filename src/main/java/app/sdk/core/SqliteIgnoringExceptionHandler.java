/*
 * Uncaught-exception handler that silently drops SQLiteException and its subclasses, hands every
 * other throwable to the previous default handler, or rethrows it wrapped when none existed.
 */
package app.sdk.core;

import android.database.sqlite.SQLiteException;

public class SqliteIgnoringExceptionHandler implements Thread.UncaughtExceptionHandler {

  /**
   * Captured at construction, so it holds whichever default handler was installed beforehand.
   */
  private final Thread.UncaughtExceptionHandler previousHandler =
      Thread.getDefaultUncaughtExceptionHandler();

  @Override
  public void uncaughtException(Thread thread, Throwable throwable) {
    if (! (throwable instanceof SQLiteException)) {
      if (previousHandler != null) {
        previousHandler.uncaughtException(thread, throwable);
        return;
      }
      throw new RuntimeException(throwable);
    }
  }
}
