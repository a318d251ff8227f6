package app.log.upload.model;

/**
 * One upload request: file, tag, built URL, retry count and task type.
 */
public class UploadRecord {
    public java.io.File file;
    public java.lang.String tag;
    public java.lang.String url;
    public int retries;

    public int type;
}
