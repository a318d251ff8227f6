/*
 * Handles the reply to the block request. When the ApiResult code is 0, it marks the presenter's
 * current RelationInfo as blocked and sets it again. It then dismisses the view in every case.
 */
package app.block.dialog;

import com.velmero.common.entity.RelationInfo;
import com.velmero.common.ui.dialog.BlockPresenter;

import app.event.ApiResult;
import io.reactivex.functions.Consumer;

public final class BlockSuccessConsumer<T> implements Consumer {
  public final BlockPresenter presenter;

  public BlockSuccessConsumer(BlockPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void accept(Object o) {
    if (((ApiResult) o).code == 0) {
      RelationInfo data = (RelationInfo) presenter.getLiveData().getValue();

      if (data != null) {
        data.setBlock(true);
      }

      // The value was changed in place, so setting it again lets readers of the presenter's data
      // see the new block state.
      presenter.getLiveData().setValue(data);
    }

    presenter.getView().dismiss();
  }
}
