package app.webkit.x5;

/**
 * Both callbacks must be implemented; the interface has no default methods.
 */
@Deprecated
public interface ScrollListener {
    void onOverScrolled(int i, int i2, boolean z, boolean z2);

    void onScrollChanged(int scrollX, int scrollY, int scrollRangeX, int scrollRangeY);
}
