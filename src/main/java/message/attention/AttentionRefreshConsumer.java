/*
 * Handles the reply to a pull-to-refresh of followed users. When it carries an array, paging
 * resets, the presenter's follower list is replaced by the new array and the view redraws. The
 * refresh spinner stops in every case, marked failed when no data came back.
 */
package message.attention;

import com.velmero.message.attention.AttentionPresenter;
import com.velmero.message.data.entity.Follower;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.event.ApiResult;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import kotlin.collections.CollectionsKt;
import io.reactivex.functions.Consumer;

public final class AttentionRefreshConsumer<T>
        implements Consumer {

    public final AttentionPresenter presenter;

    public final RefreshLayout refreshLayout;

    public AttentionRefreshConsumer(AttentionPresenter presenter, RefreshLayout refreshLayout) {
        this.presenter = presenter;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void accept(Object result) {
        ApiResult apiResult = (ApiResult) result;
        Follower[] followers = (Follower[]) apiResult.data;
        if (followers != null) {
            // Each later load-more adds one to the counter, so three of them after a refresh leave
            // it at 5; the next refresh sets it back to 2.
            this.presenter.setPageNumber(2);
            // Clearing first keeps old rows from mixing with the fresh results.
            this.presenter.getFollowers().clear();
            CollectionsKt.addAll(this.presenter.getFollowers(), followers);
            this.presenter.getView().notifyDataChange(this.presenter.getFollowers());
        }
        ((SmartRefreshLayout) this.refreshLayout).finishRefresh(apiResult.data != null);
    }

}
