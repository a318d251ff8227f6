package app.upload.task;

/** Starts a log upload job; runs on the log thread through Logger.execute. */
public interface Starter extends Runnable {
}
