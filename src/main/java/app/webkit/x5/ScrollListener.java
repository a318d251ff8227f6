/*
 * Receives over-scroll clamping and scroll position changes, registered through
 * WebViewBridge.setScrollListener.
 */
package app.webkit.x5;

@Deprecated
public interface ScrollListener {
    void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);

    void onScrollChanged(int scrollX, int scrollY, int scrollRangeX, int scrollRangeY);
}
