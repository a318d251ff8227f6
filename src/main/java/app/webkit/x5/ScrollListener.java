package app.webkit.x5;

/**
 * Both callbacks must be implemented; the interface has no default methods.
 */
@Deprecated
public interface ScrollListener {
    void onScrollChanged(int i, int i2, boolean z, boolean z2);

    void onOverScrolled(int scrollX, int scrollY, int scrollRangeX, int scrollRangeY);
}
