/*
 * Marks the relation as liked and shows it once the like request emits.
 */
package user.userinfo.ui;

import com.velmero.user.userinfo.UserInfoPresenter;

import io.reactivex.functions.Consumer;
import lib.ui.widget.dialog.loading.LoadingDialog;

public final class LikeResultConsumer<T> implements Consumer {

    public final UserInfoPresenter presenter;

    public LikeResultConsumer(UserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object t) {

        // The emitted value is never read, so any emission counts as success; the loading dialog
        // closes first.
        LoadingDialog.hideLoading();

        presenter.getRelationInfo().setLike(true);
        presenter.getView().showRelation(presenter.getRelationInfo());

    }
}
