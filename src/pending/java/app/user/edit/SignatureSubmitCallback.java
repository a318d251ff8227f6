package app.user.edit;

import com.velmero.user.R;
import com.velmero.user.userinfo.edit.activity.EditSignatureActivity;

import app.cache.CacheUtils;
import app.event.ApiResult;
import app.user.UserManager;
import app.text.AppUtils2;
import app.util.AppContext;
import v.a.m.b.a_2;

/**
 * Handles the signature submit result. CacheUtils.release runs on both paths, before the code is
 * checked.
 */
public final class SignatureSubmitCallback<T> implements v.a.l.c {
    public final EditSignatureActivity.SignatureSaveListener owner;

    @Override
    public final void accept(Object object) {
        ApiResult result = (ApiResult)object;
        int errorMessage = 0;
        CacheUtils.release();
        if (result.code != 0) {
            errorMessage = R.string.update_fail;
            // Any non-zero code counts as failure and leaves the screen open.
            AppUtils2.showToast(AppContext.context, errorMessage, 0,17, 0,0);
        } else {
            UserManager.instance.getUser().o(new SignatureSaveCallback<>(this), a_2.d_4, a_2.b, a_2.c_3);
        }
    }

    public SignatureSubmitCallback(EditSignatureActivity.SignatureSaveListener signatureSaveListener) {
        this.owner = signatureSaveListener;
    }
}
