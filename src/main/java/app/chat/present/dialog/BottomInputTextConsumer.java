/*
 * Consumer for an API result whose data is a JSONObject; it hands the "content" string to the
 * bottom input view to display.
 */
package app.chat.present.dialog;

import com.velmero.im.chat.presenter.BottomInputPresenter;

import org.json.JSONObject;

import app.event.ApiResult;

import io.reactivex.functions.Consumer;

public final class BottomInputTextConsumer implements Consumer {

    public final BottomInputPresenter presenter;

    public BottomInputTextConsumer(final BottomInputPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(final Object result) {
        JSONObject data = (JSONObject) ((ApiResult) result).data;
        if (data != null) {
            // optString returns an empty string for a missing key, so the view then gets "". Only
            // a null data object skips the call.
            String str = data.optString("content");
            if (str != null) {
                presenter.getView().showInputContent(str);
            }
        }
    }
}
