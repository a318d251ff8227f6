package app.log.upload.progress;

/**
 * Told by Uploader when a log file upload starts: its task type, URL and file path.
 */
public interface ProgressListener {
    void onUploadStart(int uploadType, String uploadUrl, String filePath);
}
