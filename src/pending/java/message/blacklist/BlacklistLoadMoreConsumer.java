package message.blacklist;

import com.velmero.message.blacklist.BlacklistPresenter;
import com.velmero.message.data.entity.Blacklist;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.event.ApiResult;

import kotlin.collections.CollectionsKt__MutableCollectionsKt;

public final class BlacklistLoadMoreConsumer<T> implements v.a.l.c {

    public final BlacklistPresenter presenter;

    public final d.w.a.b.b.a.f refreshLayout;

    public BlacklistLoadMoreConsumer(BlacklistPresenter presenter, d.w.a.b.b.a.f refreshLayout) {
        this.presenter = presenter;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void accept(Object result) {
        ApiResult apiResult = (ApiResult) result;
        Blacklist[] blacklist = (Blacklist[]) apiResult.data;
        // Null data leaves the page counter and the list untouched. Otherwise the counter moves on
        // by one and the new entries are appended in the order received.
        if (blacklist != null) {
            ++this.presenter.pageNumber;
            CollectionsKt__MutableCollectionsKt.addAll(this.presenter.blacklist, blacklist);
            this.presenter.view.notifyDataChange(this.presenter.blacklist);
        }
        ((SmartRefreshLayout) this.refreshLayout).i(apiResult.data != null);
    }

}
