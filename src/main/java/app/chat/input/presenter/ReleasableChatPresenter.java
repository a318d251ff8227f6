/*
 * Concrete chat input presenter whose release does nothing, so there is nothing to free.
 */
package app.chat.input.presenter;

import app.chat.presenter.base.BaseChatPresenter;

public final class ReleasableChatPresenter extends BaseChatPresenter {
    public ReleasableChatPresenter(ChatInputView presenter) {
        super(presenter);
    }

    @Override
    public void release() {
    }
}
