package app.log.upload.progress;

/**
 * Marker interface with no methods.
 */
public interface ProgressListener {
}
