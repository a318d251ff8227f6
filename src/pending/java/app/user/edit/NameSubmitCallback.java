package app.user.edit;

import com.velmero.user.R;
import com.velmero.user.userinfo.edit.activity.EditNameActivity;

import app.cache.CacheUtils;
import app.event.ApiResult;
import app.user.UserManager;
import app.text.AppUtils2;
import app.util.AppContext;
import v.a.m.b.a_2;

/**
 * Handles the nickname submit result. Any non-zero code shows the update-fail toast and leaves the
 * screen open.
 */
public final class NameSubmitCallback<T> implements v.a.l.c {
    public final EditNameActivity.NameSaveListener owner;

    @Override
    public final void accept(Object object) {
        ApiResult result = (ApiResult)object;
        int errorMessage = 0;
        CacheUtils.release();
        if (result.code != 0) {
            errorMessage = R.string.update_fail;

            AppUtils2.showToast(AppContext.context, errorMessage, 0,17, 0,0);
        } else {
            // Only code 0 reaches this point, where NicknameSaveCallback updates the user.
            UserManager.instance.getUser().o(new NicknameSaveCallback<>(this), a_2.d_4, a_2.b, a_2.c_3);
        }

    }

    public NameSubmitCallback(EditNameActivity.NameSaveListener nameSaveListener) {
        this.owner = nameSaveListener;
    }
}
