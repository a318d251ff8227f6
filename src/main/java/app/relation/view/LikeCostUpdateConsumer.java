/*
 * Takes the like-cost result from an update request, casts its data to LikeCost, and passes any
 * non-null value to RelationPresenter.showCost with the held presenter.
 */
package app.relation.view;

import app.event.ApiResult;

import com.velmero.relation.RelationPresenter;
import com.velmero.relation.data.entity.LikeCost;

import io.reactivex.functions.Consumer;

public final class LikeCostUpdateConsumer implements Consumer {

    public final RelationPresenter presenter;

    public LikeCostUpdateConsumer(RelationPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void accept(Object t) {

        LikeCost likeCost = (LikeCost) ((ApiResult) t).data;

        // Without a payload the call does nothing at all.
        if (likeCost != null) {
            RelationPresenter.showCost(presenter, likeCost);
        }
    }
}
