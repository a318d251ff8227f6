/*
 * Handles the reply to a request for the next page of followed users. When it carries an array,
 * the presenter's page counter advances, the followers are appended to the presenter's list and
 * the view is told to redraw. The load-more spinner stops in every case, marked failed when no
 * data came back.
 */
package message.attention;

import com.velmero.message.attention.AttentionPresenter;
import com.velmero.message.data.entity.Follower;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.event.ApiResult;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import kotlin.collections.CollectionsKt;
import io.reactivex.functions.Consumer;

public final class AttentionLoadMoreConsumer<T>
        implements Consumer {

    public final AttentionPresenter presenter;

    public final RefreshLayout refreshLayout;

    public AttentionLoadMoreConsumer(AttentionPresenter presenter, RefreshLayout refreshLayout) {
        this.presenter = presenter;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void accept(Object result) {
        ApiResult apiResult = (ApiResult) result;
        Follower[] followers = (Follower[]) apiResult.data;
        if (followers != null) {
            // The counter moves only on data, so a page that returned nothing is requested again
            // next time.
            this.presenter.setPageNumber(this.presenter.getPageNumber() + 1);
            CollectionsKt.addAll(this.presenter.getFollowers(), followers);
            this.presenter.getView().notifyDataChange(this.presenter.getFollowers());
        }
        ((SmartRefreshLayout) this.refreshLayout).finishLoadMore(apiResult.data != null);
    }

}
