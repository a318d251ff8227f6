package app.user.edit;

import com.velmero.user.userinfo.edit.activity.EditFeatureTagActivity;

import org.json.JSONObject;

import lib.ui.widget.dialog.loading.LoadingDialog;
import app.event.ApiResult;
import app.user.UserManager;
import io.reactivex.internal.functions.Functions;
import io.reactivex.functions.Consumer;

/**
 * Handles the feature-tag load result. The loading indicator is hidden first on every result, and only
 * non-null data is passed on with this callback.
 */
public final class FeatureTagLoadCallback implements Consumer {
    public final EditFeatureTagActivity activity;

    @Override
    public final void accept(Object object) {
        ApiResult result = (ApiResult) object;
        LoadingDialog.hideLoading();
        JSONObject data = (JSONObject) result.data;
        if (data != null) {
            UserManager.instance.getUser().subscribe(new LoadFeatureTagsConsumer<>(data, this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }

    }


    public FeatureTagLoadCallback(EditFeatureTagActivity editFeatureTagActivity) {
        this.activity = editFeatureTagActivity;

    }
}
