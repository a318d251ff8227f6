package app.log.upload.model;

/**
 * Wraps a single key string.
 */
public class UploadKey {
    public java.lang.String key;
}
