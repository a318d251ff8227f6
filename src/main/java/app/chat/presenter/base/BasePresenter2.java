package app.chat.presenter.base;

public abstract class BasePresenter2<T extends Presenter> implements Releasable {

    /**
     * The view argument is not stored here; subclasses must keep their own reference.
     */
    public BasePresenter2(Presenter view) {
    }
}
