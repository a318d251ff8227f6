/*
 * Callback interface receiving scroll position changes and overscroll clamping flags.
 */
package app.webview.client;

public interface ScrollListener {

    void onScrollChanged(int l, int t, int oldl, int oldt);

    void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
}
