package app.chat.activity.presenter;

import app.chat.presenter.base.BasePresenter2;

/**
 * Ties BasePresenter2 to ActivityView; the view is passed up but not kept there.
 */
public abstract class ActivityBasePresenter extends BasePresenter2<ActivityView> {
    public ActivityBasePresenter(ActivityView view) {
        super(view);
    }

}
