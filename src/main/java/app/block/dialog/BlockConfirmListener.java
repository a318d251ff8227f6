/*
 * Handles the confirm button of the block dialog. It reads the target user id from the dialog and
 * builds a POST request to the relation block path on the configured base URL. The reply goes to
 * BlockSuccessConsumer on the main thread.
 */
package app.block.dialog;

import android.content.DialogInterface;

import com.velmero.common.http.HttpClient;
import com.velmero.common.ui.dialog.BlockDialog;
import com.velmero.common.ui.dialog.BlockPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.server.ServerHosts;
import app.text.AppUtils2;
import okhttp3.Request;
import okhttp3.RequestBody;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;

public final class BlockConfirmListener implements DialogInterface.OnClickListener {
  public final BlockDialog dialog;

  public BlockConfirmListener(BlockDialog dialog) {
    this.dialog = dialog;
  }

  @SensorsDataInstrumented
  @Override public final void onClick(DialogInterface dialogInterface, int i) {
    BlockDialog dialog = this.dialog;
    BlockPresenter presenter = dialog.getPresenter();

    String userId = dialog.getTargetId();

    // The subscription is added to the presenter's CompositeDisposable, so disposing that
    // container also drops a reply that has not arrived yet.
    CompositeDisposable dataSource = presenter.getDataSource();

    HttpClient client = HttpClient.INSTANCE;
    Request.Builder requestBuilder = new Request.Builder();
    StringBuilder url = new StringBuilder();
    ServerHosts serverConfig = ServerHosts.INSTANCE;
    AppUtils2.appendUrl(url, ServerHosts.baseUrl, "/relation/block", requestBuilder);

    // Results are observed on the main thread because BlockSuccessConsumer updates the presenter's
    // data and dismisses the view.
    dataSource.add(AppUtils2.jsonFieldRequest("userId", userId, "JSONObject().apply {\n   \u2026\n            }.toString()", RequestBody.Companion,
        null, 1, requestBuilder, "POST", Object.class).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BlockSuccessConsumer<>(presenter), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
    );

    // The dialog is not closed here. BlockSuccessConsumer dismisses the view once a reply is
    // received.
    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
  }
}
