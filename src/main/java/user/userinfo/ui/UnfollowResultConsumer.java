/*
 * Handles the unfollow response. When the presenter's checkResultCode accepts the code, the follow
 * flag is cleared and the relation is redrawn.
 */
package user.userinfo.ui;

import app.event.ApiResult;

import com.velmero.user.userinfo.UserInfoPresenter;

import io.reactivex.functions.Consumer;

public final class UnfollowResultConsumer<T> implements Consumer {

    public final UserInfoPresenter presenter;

    public UnfollowResultConsumer(UserInfoPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void accept(Object t) {
        int code = ((ApiResult) t).code;
        // Any other code leaves the state and the view as they were.
        if (UserInfoPresenter.checkResultCode(presenter, code)) {
            presenter.getRelationInfo().setFollow(false);
            presenter.getView().showRelation(presenter.getRelationInfo());
        }
    }
}
