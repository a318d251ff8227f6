/*
 * Hides the loading indicator, then branches on the result code. Any non-zero code shows a failure
 * toast. Code 0 fetches the current user, and SignatureSaveCallback stores the signature and
 * closes the screen.
 */
package app.user.edit;

import com.velmero.user.R;
import com.velmero.user.userinfo.edit.activity.EditSignatureActivity;

import lib.ui.widget.dialog.loading.LoadingDialog;
import app.event.ApiResult;
import app.user.UserManager;
import app.text.AppUtils2;
import app.util.AppContext;
import io.reactivex.internal.functions.Functions;
import io.reactivex.functions.Consumer;

/**
 * Handles the signature submit result. The loading indicator is hidden on both paths, before the code is
 * checked.
 */
public final class SignatureSubmitCallback<T> implements Consumer {
    public final EditSignatureActivity.SignatureSaveListener owner;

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
            UserManager.instance.getUser().subscribe(new SignatureSaveCallback<>(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }
    }

    public SignatureSubmitCallback(EditSignatureActivity.SignatureSaveListener signatureSaveListener) {
        this.owner = signatureSaveListener;
    }
}
