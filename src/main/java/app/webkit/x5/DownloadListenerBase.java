/*
 * Abstract base that ties the platform DownloadListener to this package's types.
 */
package app.webkit.x5;

import android.webkit.DownloadListener;

@Deprecated
public abstract class DownloadListenerBase implements DownloadListener {
}
