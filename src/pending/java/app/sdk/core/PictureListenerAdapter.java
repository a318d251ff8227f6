/*
 * Bridges the platform PictureListener to the SDK WebView: on each new picture it first calls the
 * SDK view's c(), then passes that SDK view (not the platform view it received) and the picture to
 * the listener's a().
 */
package app.sdk.core;

import android.graphics.Picture;
import android.webkit.WebView;

public class PictureListenerAdapter implements WebView.PictureListener {
    public final com.tencent.smtt.sdk.WebView webView;
    public final com.tencent.smtt.sdk.WebView.c listener;

    @Override
    public void onNewPicture(WebView webView2, Picture picture) {
        this.webView.c();
        this.listener.a(this.webView, picture);
    }

    public PictureListenerAdapter(com.tencent.smtt.sdk.WebView webView2, com.tencent.smtt.sdk.WebView.c listener) {
        this.webView = webView2;
        this.listener = listener;
    }
}
