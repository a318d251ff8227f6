/*
 * Handles the server's reply to lifting a block. A zero code counts as success, so the row at the
 * stored position is dropped from the presenter's list and the view redraws. Any other code shows
 * a short, centered network-error toast instead.
 */
package message.blacklist;

import android.view.Gravity;
import android.widget.Toast;

import com.velmero.message.R;
import com.velmero.message.blacklist.BlacklistPresenter;

import app.util.AppContext;
import app.event.ApiResult;
import app.text.AppUtils2;
import lib.ui.widget.dialog.loading.LoadingDialog;
import io.reactivex.functions.Consumer;

public final class BlacklistDeleteConsumer implements Consumer {

    public final BlacklistPresenter presenter;

    public final int position;

    public BlacklistDeleteConsumer(BlacklistPresenter presenter, int position) {
        this.presenter = presenter;
        this.position = position;
    }

    @Override
    public void accept(Object result) {
        if (((ApiResult) result).code == 0) {
            this.presenter.getBlacklist().remove(this.position);
            this.presenter.getView().notifyDataChange(this.presenter.getBlacklist());
        } else {
            AppUtils2.showToast(AppContext.context, R.string.network_error, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
        }
        // The loading dialog shown before the request is hidden on both outcomes.
        LoadingDialog.hideLoading();
    }

}
