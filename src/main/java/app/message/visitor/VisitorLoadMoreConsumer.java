/*
 * Handles a load-more response for the visitor list. When the result carries a visitors array, it
 * bumps the presenter's page number, appends the visitors to the presenter's list and has the view
 * redraw it. It then finishes the load-more animation, with success meaning non-null data.
 */
package app.message.visitor;

import androidx.annotation.NonNull;

import com.velmero.message.data.entity.Visitor;
import com.velmero.message.visitor.VisitorPresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.event.ApiResult;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import kotlin.collections.CollectionsKt;
import io.reactivex.functions.Consumer;

// 加载数据消费.
public final class VisitorLoadMoreConsumer implements Consumer {
  public final @NonNull VisitorPresenter presenter;
  public final @NonNull RefreshLayout refreshLayout;

  public VisitorLoadMoreConsumer(@NonNull VisitorPresenter presenter, @NonNull RefreshLayout refreshLayout) {
    this.presenter = presenter;
    this.refreshLayout = refreshLayout;
  }

  @Override
  public void accept(Object value) {
    ApiResult apiResult = (ApiResult) value;
    Visitor[] array = (Visitor[]) apiResult.data;
    if (array != null) {
      // The page advances only on a non-null result; an empty response leaves it unchanged, so the
      // same page number stays stored.
      presenter.setPageNumber(presenter.getPageNumber() + 1);
      CollectionsKt.addAll(presenter.getVisitors(), array);
      presenter.getView().notifyDataChange(presenter.getVisitors());
    }
    ((SmartRefreshLayout) refreshLayout).finishLoadMore(apiResult.data != null);
  }
}
