package app.chat.input.presenter;

import app.chat.presenter.base.BasePresenter2;

public final class ReleasableChatPresenter extends BasePresenter2 {
    public ReleasableChatPresenter(ChatPresenter2 presenter) {
        super(presenter);
    }

    /**
     * This presenter keeps no fields of its own, so release has nothing to free.
     */
    @Override
    public void release() {
    }
}
