package app.chat.presenter.base;

/**
 * Every BaseChatPresenter implements this, so each concrete presenter must supply release.
 */
public interface Releasable {
    void release();
}
