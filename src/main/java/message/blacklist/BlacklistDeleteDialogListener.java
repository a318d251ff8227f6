/*
 * Confirms removing a user from the blacklist. On the dialog button press it shows a loading
 * dialog and sends a POST with the user's id to the block-cancel endpoint. It then hands the
 * reply, on the main thread, to BlacklistDeleteConsumer, which updates the list and hides the
 * loading dialog. The press is logged for analytics last.
 */
package message.blacklist;

import android.content.DialogInterface;

import com.velmero.common.http.HttpClient;
import com.velmero.message.blacklist.BlacklistPresenter;
import com.velmero.message.data.entity.Blacklist;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.server.ServerHosts;
import app.text.AppUtils2;
import lib.ui.widget.dialog.loading.LoadingDialog;
import okhttp3.Request;
import okhttp3.RequestBody;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

public final class BlacklistDeleteDialogListener implements DialogInterface.OnClickListener {

    public final Blacklist blacklist;

    public final BlacklistPresenter presenter;

    /**
     * This is the row index when the dialog was built; the consumer removes exactly this index
     * once the server reports success.
     */
    public final int position;

    public BlacklistDeleteDialogListener(Blacklist blacklist, BlacklistPresenter presenter, int position) {
        this.blacklist = blacklist;
        this.presenter = presenter;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(DialogInterface dialog, int which) {
        BlacklistPresenter presenter = this.presenter;
        String userId = this.blacklist.getUserId();
        int position = this.position;
        // The loading dialog is shown before the request goes out and is hidden by
        // BlacklistDeleteConsumer once a reply arrives.
        LoadingDialog.showLoading(presenter.getView().activity());
        HttpClient httpClient = HttpClient.INSTANCE;
        Request.Builder requestBuilder = new Request.Builder();
        StringBuilder urlBuilder = new StringBuilder();
        ServerHosts config = ServerHosts.INSTANCE;
        // Asks the server to lift the block; the row is removed once the reply arrives
        AppUtils2.appendUrl(urlBuilder, ServerHosts.baseUrl, "/relation/block/cancel", requestBuilder);
        // Replies are observed on the main thread because the consumer edits the shared list and
        // the views.
        AppUtils2.jsonFieldRequest("userId", userId, "JSONObject().apply {\n   \u2026\n            }.toString()", RequestBody.Companion,
                null, 1, requestBuilder, "POST", Object.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BlacklistDeleteConsumer(presenter, position), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

}
