/*
 * Handles the reply to the unblock request. When the ApiResult code is 0, it clears the block flag
 * on the presenter's current RelationInfo and sets it again. It then dismisses the view in every
 * case.
 */
package app.block.dialog;

import com.velmero.common.entity.RelationInfo;
import com.velmero.common.ui.dialog.BlockPresenter;

import app.event.ApiResult;
import io.reactivex.functions.Consumer;

public final class UnblockSuccessConsumer<T> implements Consumer {
  public final BlockPresenter presenter;

  public UnblockSuccessConsumer(BlockPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void accept(Object o) {
    if (((ApiResult) o).code == 0) {
      RelationInfo data = (RelationInfo) presenter.getLiveData().getValue();

      if (data != null) {
        data.setBlock(false);
      }

      // Setting the mutated object again makes the cleared flag visible to readers of the
      // presenter's data.
      presenter.getLiveData().setValue(data);
    }
    presenter.getView().dismiss();
  }
}
