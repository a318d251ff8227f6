package app.chat.presenter.base;

/**
 * Every BasePresenter2 implements this, so each concrete presenter must supply release.
 */
public interface Releasable {
    void release();
}
