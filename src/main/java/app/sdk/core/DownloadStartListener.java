/*
 * Callback receiving a download's URL, user agent, disposition, MIME type and length.
 */
package app.sdk.core;

public interface DownloadStartListener {
    void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimetype,
                         long contentLength);
}
