/*
 * Handles the nickname submit result. It hides the loading indicator and shows a failure toast for
 * any non-zero code. On code 0 it fetches the current user and lets NicknameSaveCallback store the
 * nickname and close the screen.
 */
package app.user.edit;

import com.velmero.user.R;
import com.velmero.user.userinfo.edit.activity.EditNameActivity;

import lib.ui.widget.dialog.loading.LoadingDialog;
import app.event.ApiResult;
import app.user.UserManager;
import app.text.AppUtils2;
import app.util.AppContext;
import io.reactivex.internal.functions.Functions;
import io.reactivex.functions.Consumer;

public final class NameSubmitCallback<T> implements Consumer {
    public final EditNameActivity.NameSaveListener owner;

    @Override
    public final void accept(Object object) {
        ApiResult result = (ApiResult)object;
        int errorMessage = 0;
        LoadingDialog.hideLoading();
        if (result.code != 0) {
            errorMessage = R.string.update_fail;

            AppUtils2.showToast(AppContext.context, errorMessage, 0,17, 0,0);
        } else {
            // Errors from getUser are not handled here; with ON_ERROR_MISSING, RxJava passes them
            // to its global error handler.
            UserManager.instance.getUser().subscribe(new NicknameSaveCallback<>(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }

    }

    public NameSubmitCallback(EditNameActivity.NameSaveListener nameSaveListener) {
        this.owner = nameSaveListener;
    }
}
