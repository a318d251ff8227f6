/*
 * Replaces the presenter's recommended users with a fresh response. Along the way it closes the
 * loading dialog, marks that first data was shown, and lets the presenter update the view state.
 */
package app.relation.view;

import app.event.ApiResult;

import com.velmero.relation.RelationPresenter;
import com.velmero.relation.data.entity.RecommendUser;

import io.reactivex.functions.Consumer;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import lib.ui.widget.dialog.loading.LoadingDialog;

public final class RecommendUsersRefreshConsumer implements Consumer {

    public final RelationPresenter presenter;

    public RecommendUsersRefreshConsumer(RelationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object t) {

        ApiResult apiResult = (ApiResult) t;
        LoadingDialog.hideLoading();

        // Set before the null check, so even an empty response counts as the first data shown.
        presenter.setFirstDataShowed(true);

        RecommendUser[] result = (RecommendUser[]) apiResult.data;

        if (null != result) {

            // Clearing first makes this a replace rather than an append; the new array is stored
            // in reversed order.
            presenter.getUsers().clear();

            presenter.getUsers().addAll(CollectionsKt.reversed(ArraysKt.toMutableList(result)));

            presenter.getView().showUsers(presenter.getUsers());
        }
        // Runs whether or not the payload was null.
        presenter.updateViewState();
    }
}
