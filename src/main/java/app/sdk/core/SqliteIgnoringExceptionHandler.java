package app.sdk.core;

import android.database.sqlite.SQLiteException;

public class SqliteIgnoringExceptionHandler implements Thread.UncaughtExceptionHandler {

  @Override
  public void uncaughtException(Thread thread, Throwable throwable) {
    if (! (throwable instanceof SQLiteException)) {
      throw new RuntimeException(throwable);
    }
  }
}
