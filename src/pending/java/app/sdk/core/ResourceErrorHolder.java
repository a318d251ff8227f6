/*
 * Keeps one WebResourceError in a final field; the TbsHost argument isn't kept.
 */
package app.sdk.core;

import android.webkit.WebResourceError;

public class ResourceErrorHolder {
    public final WebResourceError error;

    public ResourceErrorHolder(TbsHost tbsHost, WebResourceError webResourceError) {
        this.error = webResourceError;
    }
}
