package message.blacklist;

import com.velmero.message.blacklist.BlacklistPresenter;
import com.velmero.message.data.entity.Blacklist;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.event.ApiResult;

import kotlin.collections.CollectionsKt__MutableCollectionsKt;

public final class BlacklistRefreshConsumer<T> implements v.a.l.c {

    public final BlacklistPresenter presenter;

    public final d.w.a.b.b.a.f refreshLayout;

    public BlacklistRefreshConsumer(BlacklistPresenter presenter, d.w.a.b.b.a.f refreshLayout) {
        this.presenter = presenter;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void accept(Object result) {
        ApiResult apiResult = (ApiResult) result;
        Blacklist[] blacklist = (Blacklist[]) apiResult.data;
        // Refresh replaces the list rather than appending to it, and resets the counter to 2. Null
        // data keeps the old list and counter.
        if (blacklist != null) {
            this.presenter.pageNumber = 2;
            this.presenter.blacklist.clear();
            CollectionsKt__MutableCollectionsKt.addAll(this.presenter.blacklist, blacklist);
            this.presenter.view.notifyDataChange(this.presenter.blacklist);
        }
        ((SmartRefreshLayout) this.refreshLayout).l(apiResult.data != null);
    }

}
