package user.userinfo.ui;

import com.velmero.user.userinfo.UserInfoPresenter;

import io.reactivex.functions.Consumer;
import lib.base.ext.util.cache.CacheUtils;

public final class LikeResultConsumer<T> implements Consumer {

    public final UserInfoPresenter presenter;

    public LikeResultConsumer(UserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object t) {

        CacheUtils.dismissLoading();

        // The emitted value is not inspected; any emission marks the user as liked.
        presenter.relationInfo.setLike(true);
        presenter.view.showRelation(presenter.relationInfo);

    }
}
