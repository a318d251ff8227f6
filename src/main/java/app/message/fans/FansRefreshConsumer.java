/*
 * Handles a refresh response for the fans list. A non-null fans array replaces the presenter's
 * list contents and the view is told to redraw. The refresh indicator is then closed, with success
 * set by whether data came back.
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

// 刷新数据消费.
public final class FansRefreshConsumer implements Consumer {
  public final @NonNull FansPresenter presenter;
  public final @NonNull RefreshLayout refreshLayout;

  public FansRefreshConsumer(@NonNull FansPresenter presenter, @NonNull RefreshLayout refreshLayout) {
    this.presenter = presenter;
    this.refreshLayout = refreshLayout;
  }

  @Override
  public void accept(Object value) {
    ApiResult apiResult = (ApiResult) value;
    Fans[] array = (Fans[]) apiResult.data;
    if (array != null) {
      // The page is reset to 2 rather than incremented. Each later load-more success adds one,
      // giving 3, 4 and so on.
      presenter.setPageNumber(2);
      // Clearing before adding keeps a refresh from stacking the new rows on top of the old ones.
      presenter.getFans().clear();
      CollectionsKt.addAll(presenter.getFans(), array);
      presenter.getView().notifyDataChange(presenter.getFans());
    }
    ((SmartRefreshLayout) refreshLayout).finishRefresh(apiResult.data != null);
  }
}
