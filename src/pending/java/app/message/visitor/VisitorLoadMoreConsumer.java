package app.message.visitor;

import androidx.annotation.NonNull;

import com.velmero.message.data.entity.Visitor;
import com.velmero.message.visitor.VisitorPresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.event.ApiResult;
import d.w.a.b.b.a.f;

import kotlin.collections.CollectionsKt;

// 加载数据消费.
public final class VisitorLoadMoreConsumer<T> implements v.a.l.c {
  public final @NonNull VisitorPresenter presenter;
  public final @NonNull f refreshLayout;

  public VisitorLoadMoreConsumer(@NonNull VisitorPresenter presenter, @NonNull f refreshLayout) {
    this.presenter = presenter;
    this.refreshLayout = refreshLayout;
  }

  /**
   * Null data leaves the list and page untouched and passes false to the layout call.
   */
  @Override
  public void accept(Object value) {
    ApiResult apiResult = (ApiResult) value;
    // Throws ClassCastException unless value is an ApiResult whose data is a Visitor array.
    Visitor[] array = (Visitor[]) apiResult.data;
    if (array != null) {
      // A non-null but empty array still advances the page and notifies the view.
      presenter.pageNumber++;
      CollectionsKt.addAll(presenter.visitors, array);
      presenter.view.notifyDataChange(presenter.visitors);
    }
    ((SmartRefreshLayout) refreshLayout).i(apiResult.data != null);
  }
}
