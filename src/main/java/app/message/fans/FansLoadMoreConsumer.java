/*
 * Handles a load-more response for the fans list. When the result carries a fans array, it
 * advances the presenter's page number, appends the items to the presenter's list and asks the
 * view to redraw that list. It then ends the load-more animation, marking success only when data
 * was present.
 */
package app.message.fans;

import androidx.annotation.NonNull;

import com.velmero.message.data.entity.Fans;
import com.velmero.message.fans.FansPresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.event.ApiResult;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import kotlin.collections.CollectionsKt;
import io.reactivex.functions.Consumer;

// 加载数据消费.
public final class FansLoadMoreConsumer implements Consumer {
  public final @NonNull FansPresenter presenter;
  public final @NonNull RefreshLayout refreshLayout;

  public FansLoadMoreConsumer(@NonNull FansPresenter presenter, @NonNull RefreshLayout refreshLayout) {
    this.presenter = presenter;
    this.refreshLayout = refreshLayout;
  }

  @Override
  public void accept(Object value) {
    ApiResult apiResult = (ApiResult) value;
    Fans[] array = (Fans[]) apiResult.data;
    if (array != null) {
      // The page number moves forward only on a non-null result, so after an empty response the
      // stored page stays where it was.
      presenter.setPageNumber(presenter.getPageNumber() + 1);
      CollectionsKt.addAll(presenter.getFans(), array);
      presenter.getView().notifyDataChange(presenter.getFans());
    }
    ((SmartRefreshLayout) refreshLayout).finishLoadMore(apiResult.data != null);
  }
}
