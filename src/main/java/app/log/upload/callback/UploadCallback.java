package app.log.upload.callback;

/**
 * Marker interface; Uploader passes itself as one to UploadManager.enqueue.
 */
public interface UploadCallback {
}
