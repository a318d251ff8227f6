/*
 * Generic base for chat presenters; it keeps no view and leaves release to subclasses.
 */
package app.chat.presenter.base;

public abstract class BaseChatPresenter<T extends Presenter> implements Releasable {

    public BaseChatPresenter(Presenter view) {
    }
}
