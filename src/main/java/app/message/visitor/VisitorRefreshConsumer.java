/*
 * Handles a refresh response for the visitor list. A non-null visitors array replaces the
 * presenter's list contents and triggers a view redraw. The refresh indicator then closes,
 * reporting success only when data was present.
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

// 刷新数据消费.
public final class VisitorRefreshConsumer implements Consumer {
  public final @NonNull VisitorPresenter presenter;
  public final @NonNull RefreshLayout refreshLayout;

  public VisitorRefreshConsumer(@NonNull VisitorPresenter presenter, @NonNull RefreshLayout refreshLayout) {
    this.presenter = presenter;
    this.refreshLayout = refreshLayout;
  }

  @Override
  public void accept(Object value) {
    ApiResult apiResult = (ApiResult) value;
    Visitor[] array = (Visitor[]) apiResult.data;
    if (array != null) {
      // The page is reset to 2 instead of incremented. Later load-more successes then add one
      // each, giving 3, 4 and onward.
      presenter.setPageNumber(2);
      // Clearing first makes the refreshed array the whole list instead of being appended after
      // the old rows.
      presenter.getVisitors().clear();
      CollectionsKt.addAll(presenter.getVisitors(), array);
      presenter.getView().notifyDataChange(presenter.getVisitors());
    }
    ((SmartRefreshLayout) refreshLayout).finishRefresh(apiResult.data != null);
  }
}
