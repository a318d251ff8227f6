/*
 * Inserts a batch of recommended users at the head of the presenter's user list, then asks the
 * view to show the grown list.
 */
package app.relation.view;

import app.event.ApiResult;

import com.velmero.relation.RelationPresenter;
import com.velmero.relation.data.entity.RecommendUser;

import io.reactivex.functions.Consumer;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class RecommendUsersPrependConsumer implements Consumer {

    public final RelationPresenter presenter;

    public RecommendUsersPrependConsumer(RelationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object t) {

        RecommendUser[] result = (RecommendUser[]) ((ApiResult) t).data;

        // A null payload leaves both the list and the view unchanged.
        if (result != null) {
            // The array is reversed before insertion at index 0, so [A, B, C] arriving ahead of
            // [X] gives [C, B, A, X].
            presenter.getUsers().addAll(0, CollectionsKt.reversed(ArraysKt.toMutableList(result)));
            presenter.getView().showMoreUsers(presenter.getUsers());
        }
    }
}
