package app.chat.activity.presenter;

import app.chat.presenter.base.BaseChatPresenter;

/**
 * Ties BaseChatPresenter to ActivityView; the view is passed up but not kept there.
 */
public abstract class ActivityBasePresenter extends BaseChatPresenter<ActivityView> {
    public ActivityBasePresenter(ActivityView view) {
        super(view);
    }

}
