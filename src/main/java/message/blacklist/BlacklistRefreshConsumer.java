/*
 * Handles the reply to a pull-to-refresh of the blacklist. When it carries an array, paging
 * resets, the presenter's list is replaced by the new entries and the view redraws. The refresh
 * spinner stops in every case, marked failed when no data came back.
 */
package message.blacklist;

import com.velmero.message.blacklist.BlacklistPresenter;
import com.velmero.message.data.entity.Blacklist;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.event.ApiResult;

import kotlin.collections.CollectionsKt;
import io.reactivex.functions.Consumer;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public final class BlacklistRefreshConsumer implements Consumer {

    public final BlacklistPresenter presenter;

    public final RefreshLayout refreshLayout;

    public BlacklistRefreshConsumer(BlacklistPresenter presenter, RefreshLayout refreshLayout) {
        this.presenter = presenter;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void accept(Object result) {
        ApiResult apiResult = (ApiResult) result;
        Blacklist[] blacklist = (Blacklist[]) apiResult.data;
        if (blacklist != null) {
            // Each later load-more adds one to the counter, so two of them after a refresh leave
            // it at 4; the next refresh sets it back to 2.
            this.presenter.setPageNumber(2);
            // Clearing first keeps old rows from mixing with the fresh results.
            this.presenter.getBlacklist().clear();
            CollectionsKt.addAll(this.presenter.getBlacklist(), blacklist);
            this.presenter.getView().notifyDataChange(this.presenter.getBlacklist());
        }
        ((SmartRefreshLayout) this.refreshLayout).finishRefresh(apiResult.data != null);
    }

}
