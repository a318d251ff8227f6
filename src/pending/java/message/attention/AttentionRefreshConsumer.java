package message.attention;

import com.velmero.message.attention.AttentionPresenter;
import com.velmero.message.data.entity.Follower;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.event.ApiResult;
import d.w.a.b.b.a.f;

import kotlin.collections.CollectionsKt__MutableCollectionsKt;

public final class AttentionRefreshConsumer<T>
        implements v.a.l.c {

    public final AttentionPresenter presenter;

    public final f refreshLayout;

    public AttentionRefreshConsumer(AttentionPresenter presenter, f refreshLayout) {
        this.presenter = presenter;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void accept(Object result) {
        ApiResult apiResult = (ApiResult) result;
        Follower[] followers = (Follower[]) apiResult.data;
        // Refresh replaces the list rather than appending to it, and resets the counter to 2. Null
        // data keeps the old list and counter.
        if (followers != null) {
            this.presenter.pageNumber = 2;
            this.presenter.followers.clear();
            CollectionsKt__MutableCollectionsKt.addAll(this.presenter.followers, followers);
            this.presenter.view.notifyDataChange(this.presenter.followers);
        }
        ((SmartRefreshLayout) this.refreshLayout).l(apiResult.data != null);
    }

}
