package app.message.visitor;

import androidx.annotation.NonNull;

import com.velmero.message.data.entity.Visitor;
import com.velmero.message.visitor.VisitorPresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.event.ApiResult;
import d.w.a.b.b.a.f;

import kotlin.collections.CollectionsKt;

// 刷新数据消费.
public final class VisitorRefreshConsumer<T> implements v.a.l.c {
  public final @NonNull VisitorPresenter presenter;
  public final @NonNull f refreshLayout;

  /**
   * Shares the presenter's state with the load-more consumer; the two must keep pageNumber
   * consistent.
   */
  public VisitorRefreshConsumer(@NonNull VisitorPresenter presenter, @NonNull f refreshLayout) {
    this.presenter = presenter;
    this.refreshLayout = refreshLayout;
  }

  @Override
  public void accept(Object value) {
    ApiResult apiResult = (ApiResult) value;
    Visitor[] array = (Visitor[]) apiResult.data;
    if (array != null) {
      // Reset to 2 after a refresh, while load-more only increments it, so null data never moves
      // paging.
      presenter.pageNumber = 2;
      // Clearing first replaces the list; without it refreshed visitors would be appended after
      // old ones.
      presenter.visitors.clear();
      CollectionsKt.addAll(presenter.visitors, array);
      presenter.view.notifyDataChange(presenter.visitors);
    }
    ((SmartRefreshLayout) refreshLayout).l(apiResult.data != null);
  }
}
