/*
 * Stores a fetched RelationInfo on the presenter reached through the holder, then shows it on that
 * presenter's view.
 */
package user.userinfo.ui;

import app.event.ApiResult;

import com.velmero.common.entity.RelationInfo;
import com.velmero.user.userinfo.UserInfoPresenter;

import io.reactivex.functions.Consumer;

public final class RelationInfoConsumer<T> implements Consumer {

    public final UserInfoPresenter.RelationInfoHolder holder;

    public RelationInfoConsumer(UserInfoPresenter.RelationInfoHolder holder) {
        this.holder = holder;
    }

    @Override
    public void accept(Object t) {
        RelationInfo relation = (RelationInfo) ((ApiResult) t).data;

        // A null payload keeps the presenter's existing relation info and skips the redraw.
        if (relation != null) {
            UserInfoPresenter presenter = holder.presenter;
            // Stored before showing, so later getRelationInfo calls return the same object the
            // view displays.
            presenter.setRelationInfo(relation);
            presenter.getView().showRelation(relation);
        }
    }
}
