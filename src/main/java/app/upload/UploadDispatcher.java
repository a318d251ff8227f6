package app.upload;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.common.log.upload.task.resend.callback.UploadCallback;
import app.log.Logger;
import app.log.upload.Uploader;
import app.upload.task.Task;

/**
 * Hands log upload jobs on: a delivery gets the log context and a new Uploader, tasks run one at a
 * time on the upload thread, and file lists go to the uploader one file at a time.
 */
public class UploadDispatcher {

    private static final UploadDispatcher INSTANCE = new UploadDispatcher();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static UploadDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(UploadCallback callback) {
        callback.deliver(Logger.AppConfig.context, new Uploader());
    }

    public static void submit(Task task) {
        EXECUTOR.execute(task);
    }

    public static void uploadFiles(int taskType, String tag, String[] paths, Uploader uploader) {
        for (String path : paths) {
            uploader.upload(taskType, tag, new File(path), 0);
        }
    }
}
