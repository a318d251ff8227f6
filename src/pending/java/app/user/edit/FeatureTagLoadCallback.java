package app.user.edit;

import com.velmero.user.userinfo.edit.activity.EditFeatureTagActivity;

import org.json.JSONObject;

import app.cache.CacheUtils;
import app.event.ApiResult;
import app.user.UserManager;
import v.a.m.b.a_2;

/**
 * Handles the feature-tag load result. CacheUtils.release runs first on every result, and only
 * non-null data is passed on with this callback.
 */
public final class FeatureTagLoadCallback<T> implements v.a.l.c {
    public final EditFeatureTagActivity activity;

    @Override
    public final void accept(Object object) {
        ApiResult result = (ApiResult) object;
        CacheUtils.release();
        JSONObject data = (JSONObject) result.data;
        if (data != null) {
            UserManager.instance.getUser().o(new LoadFeatureTagsConsumer<>(data, this), a_2.d_4, a_2.b, a_2.c_3);
        }

    }


    public FeatureTagLoadCallback(EditFeatureTagActivity editFeatureTagActivity) {
        this.activity = editFeatureTagActivity;

    }
}
