/*
 * Stores the data of an ApiResult reply, cast to RelationInfo, as the presenter's current relation
 * value, without checking the result code.
 */
package app.block.dialog;

import com.velmero.common.entity.RelationInfo;
import com.velmero.common.ui.dialog.BlockPresenter;

import app.event.ApiResult;
import io.reactivex.functions.Consumer;

public final class RelationInfoConsumer<T> implements Consumer {
  public final BlockPresenter presenter;

  public RelationInfoConsumer(BlockPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void accept(Object o) {
    ApiResult relationInfoApiResult = (ApiResult) o;
    // A null data field is stored as null.
    presenter.getLiveData().setValue((RelationInfo) relationInfoApiResult.data);
  }
}
