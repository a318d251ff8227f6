/*
 * Abstract base that lets subclasses implement the platform DownloadListener callback.
 */
package app.webview.client;

import android.webkit.DownloadListener;

public abstract class DownloadListenerBase implements DownloadListener {
}
