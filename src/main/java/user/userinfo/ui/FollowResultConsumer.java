/*
 * On a follow response, asks the presenter whether the result code is acceptable and, if so, marks
 * the relation as followed and redraws it.
 */
package user.userinfo.ui;

import app.event.ApiResult;

import com.velmero.user.userinfo.UserInfoPresenter;

import io.reactivex.functions.Consumer;

public final class FollowResultConsumer<T> implements Consumer {

    public final UserInfoPresenter presenter;

    public FollowResultConsumer(UserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object t) {
        int code = ((ApiResult) t).code;
        // A rejected code leaves the relation info and the view untouched.
        if (UserInfoPresenter.checkResultCode(presenter, code)) {
            presenter.getRelationInfo().setFollow(true);
            presenter.getView().showRelation(presenter.getRelationInfo());
        }
    }
}
