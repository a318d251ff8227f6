package app.upload.task;

/** A log upload job that UploadDispatcher runs on its upload thread. */
public interface Task extends Runnable {
}
