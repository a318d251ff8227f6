package message.blacklist;

import android.content.DialogInterface;

import com.velmero.common.http.HttpClient;
import com.velmero.message.blacklist.BlacklistPresenter;
import com.velmero.message.blacklist.BlacklistPresenter$deleteAction$1;
import com.velmero.message.data.entity.Blacklist;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.server.ServerConfig2;
import app.text.AppUtils2;
import lib.ui.widget.dialog.loading.CacheUtils;
import x.b0_2;
import x.e0;

public final class BlacklistDeleteDialogListener implements DialogInterface.OnClickListener {

    public final Blacklist blacklist;

    public final BlacklistPresenter$deleteAction$1 deleteAction;

    public final int position;

    public BlacklistDeleteDialogListener(Blacklist blacklist, BlacklistPresenter$deleteAction$1 deleteAction, int position) {
        this.blacklist = blacklist;
        this.deleteAction = deleteAction;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(DialogInterface dialog, int which) {
        BlacklistPresenter presenter = this.deleteAction.presenter;
        String userId = this.blacklist.getUserId();
        // The position is fixed when the dialog is created, and the consumer later removes that
        // index. The list must keep its order while the request is pending.
        int position = this.position;
        // The loading indicator shows before the request goes out. BlacklistDeleteConsumer
        // dismisses it for both success and error codes.
        CacheUtils.showLoading(presenter.view.activity());
        HttpClient httpClient = HttpClient.instance;
        b0_2.a_2 requestBuilder = new b0_2.a_2();
        StringBuilder urlBuilder = new StringBuilder();
        ServerConfig2 config = ServerConfig2.INSTANCE;
        // Asks the server to lift the block; the row is removed once the reply arrives
        AppUtils2.buildRequestUrl(urlBuilder, ServerConfig2.baseUrl, "/relation/block/cancel", requestBuilder);
        // The only JSON field in the POST body is the user id. The reply goes to
        // BlacklistDeleteConsumer with this presenter and position.
        AppUtils2.postJsonField("userId", userId, "JSONObject().apply {\n   \u2026\n            }.toString()", e0.Companion,
                null, 1, requestBuilder, "POST", Object.class).l(v.a.j.a.a_2.b())
                .o(new BlacklistDeleteConsumer<>(presenter, position), v.a.m.b.a_2.d_4, v.a.m.b.a_2.b, v.a.m.b.a_2.c_3);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

}
