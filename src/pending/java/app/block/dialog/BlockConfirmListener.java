package app.block.dialog;

import android.content.DialogInterface;

import com.velmero.common.http.HttpClient;
import com.velmero.common.ui.dialog.BlockDialog;
import com.velmero.common.ui.dialog.BlockPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.server.ServerConfig2;
import app.text.AppUtils2;
import x.b0_2;
import x.e0;

/**
 * Positive-button handler of the block dialog: it posts the dialog's userId to /relation/block,
 * and BlockSuccessConsumer updates the relation state.
 */
public final class BlockConfirmListener implements DialogInterface.OnClickListener {
  public final BlockDialog dialog;

  public BlockConfirmListener(BlockDialog dialog) {
    this.dialog = dialog;
  }

  @SensorsDataInstrumented
  @Override public final void onClick(DialogInterface dialogInterface, int i) {
    BlockDialog dialog = this.dialog;
    BlockPresenter presenter = dialog.presenter;

    String userId = dialog.userId;

    v.a.k.a_2 dataSource = presenter.dataSource;

    HttpClient client = HttpClient.instance;
    b0_2.a_2 requestBuilder = new b0_2.a_2();
    StringBuilder url = new StringBuilder();
    ServerConfig2 serverConfig = ServerConfig2.INSTANCE;
    // Builds the full URL from the configured base URL plus /relation/block before the body is
    // attached.
    AppUtils2.appendUrl(url, ServerConfig2.baseUrl, "/relation/block", requestBuilder);

    dataSource.b(AppUtils2.jsonRequest("userId", userId, "JSONObject().apply {\n   \u2026\n            }.toString()", e0.Companion,
        null, 1, requestBuilder, "POST", Object.class).l(v.a.j.a.a_2.b())
        .o(new BlockSuccessConsumer<>(presenter), v.a.m.b.a_2.d_4, v.a.m.b.a_2.b, v.a.m.b.a_2.c_3)
    );

    // Analytics runs right after the request is subscribed, not when the response arrives.
    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
  }
}
