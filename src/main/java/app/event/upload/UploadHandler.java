package app.event.upload;

/**
 * Marker type for the upload handler that LoganSettings publishes to EventBus.
 */
public interface UploadHandler {
}
