package app.chat.conversation.presenter;

import app.chat.presenter.base.BasePresenter2;
import app.chat.presenter.base.Presenter;

public abstract class ConversationBasePresenter extends BasePresenter2<ConversationView> {
    /**
     * Takes any Presenter; ConversationView appears only as the generic bound.
     */
    public ConversationBasePresenter(Presenter view) {
        super(view);
    }
}
