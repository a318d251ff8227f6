package message.attention;

import com.velmero.message.attention.AttentionPresenter;
import com.velmero.message.data.entity.Follower;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.event.ApiResult;
import d.w.a.b.b.a.f;

import kotlin.collections.CollectionsKt__MutableCollectionsKt;

public final class AttentionLoadMoreConsumer<T>
        implements v.a.l.c {

    public final AttentionPresenter presenter;

    public final f refreshLayout;

    public AttentionLoadMoreConsumer(AttentionPresenter presenter, f refreshLayout) {
        this.presenter = presenter;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void accept(Object result) {
        ApiResult apiResult = (ApiResult) result;
        Follower[] followers = (Follower[]) apiResult.data;
        // Null data leaves the page counter and the list untouched. Otherwise the counter moves on
        // by one and the new followers are appended in the order received.
        if (followers != null) {
            ++this.presenter.pageNumber;
            CollectionsKt__MutableCollectionsKt.addAll(this.presenter.followers, followers);
            this.presenter.view.notifyDataChange(this.presenter.followers);
        }
        ((SmartRefreshLayout) this.refreshLayout).i(apiResult.data != null);
    }

}
