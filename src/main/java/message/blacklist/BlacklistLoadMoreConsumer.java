/*
 * Handles the reply to a request for the next page of blacklisted users. When it carries an array,
 * the presenter's page counter advances, the entries are appended to the presenter's list and the
 * view is told to redraw. The load-more spinner stops in every case, marked failed when no data
 * came back.
 */
package message.blacklist;

import com.velmero.message.blacklist.BlacklistPresenter;
import com.velmero.message.data.entity.Blacklist;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.event.ApiResult;

import kotlin.collections.CollectionsKt;
import io.reactivex.functions.Consumer;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public final class BlacklistLoadMoreConsumer implements Consumer {

    public final BlacklistPresenter presenter;

    public final RefreshLayout refreshLayout;

    public BlacklistLoadMoreConsumer(BlacklistPresenter presenter, RefreshLayout refreshLayout) {
        this.presenter = presenter;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void accept(Object result) {
        ApiResult apiResult = (ApiResult) result;
        Blacklist[] blacklist = (Blacklist[]) apiResult.data;
        if (blacklist != null) {
            // The counter moves only on data, so a page that returned nothing is requested again
            // next time.
            this.presenter.setPageNumber(this.presenter.getPageNumber() + 1);
            CollectionsKt.addAll(this.presenter.getBlacklist(), blacklist);
            this.presenter.getView().notifyDataChange(this.presenter.getBlacklist());
        }
        ((SmartRefreshLayout) this.refreshLayout).finishLoadMore(apiResult.data != null);
    }

}
