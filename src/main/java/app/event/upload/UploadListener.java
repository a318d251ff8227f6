package app.event.upload;

/**
 * Told once EventBus.upload has flushed the log and handed the file to the uploader.
 */
public interface UploadListener {
    void onComplete();
}
