package app.chat.conversation.presenter;

import app.chat.presenter.base.BaseChatPresenter;
import app.chat.presenter.base.Presenter;

public abstract class ConversationBasePresenter extends BaseChatPresenter<ConversationView> {
    /**
     * Takes any Presenter; ConversationView appears only as the generic bound.
     */
    public ConversationBasePresenter(Presenter view) {
        super(view);
    }

    /** Loads the page of conversations changed before timestamp; 0 or less reloads from now. */
    public abstract void loadConversations(long timestamp);
}
