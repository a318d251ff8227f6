package app.message.fans;

import androidx.annotation.NonNull;

import com.velmero.message.data.entity.Fans;
import com.velmero.message.fans.FansPresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.event.ApiResult;
import d.w.a.b.b.a.f;

import kotlin.collections.CollectionsKt;

// 加载数据消费.
public final class FansLoadMoreConsumer<T> implements v.a.l.c {
  public final @NonNull FansPresenter presenter;
  public final @NonNull f refreshLayout;

  /**
   * Both arguments are stored as given; the presenter is mutated directly by accept.
   */
  public FansLoadMoreConsumer(@NonNull FansPresenter presenter, @NonNull f refreshLayout) {
    this.presenter = presenter;
    this.refreshLayout = refreshLayout;
  }

  @Override
  public void accept(Object value) {
    // Throws ClassCastException unless value is an ApiResult whose data is a Fans array.
    ApiResult apiResult = (ApiResult) value;
    Fans[] array = (Fans[]) apiResult.data;
    if (array != null) {
      // A non-null but empty array still advances the page and notifies the view.
      presenter.pageNumber++;
      CollectionsKt.addAll(presenter.fans, array);
      // The view receives the presenter's own list, not a copy.
      presenter.view.notifyDataChange(presenter.fans);
    }
    ((SmartRefreshLayout) refreshLayout).i(apiResult.data != null);
  }
}
