/*
 * Handles a successful invitation API result (code 0). It reads the text and display time from the
 * JSON data, marks the presenter's current invitation as status 1 with that text, republishes it
 * through LiveData, then asks the view to show it. A nonzero code does nothing, not even the view
 * call.
 */
package app.chat.present.dialog;

import androidx.lifecycle.MutableLiveData;

import com.velmero.im.chat.presenter.BottomInputPresenter;
import com.velmero.im.entity.InvitationInfo;

import org.json.JSONObject;

import app.event.ApiResult;

import io.reactivex.functions.Consumer;

public final class InvitationConsumer implements Consumer {

    public final BottomInputPresenter presenter;

    public InvitationConsumer(final BottomInputPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(final Object result) {
        ApiResult apiResult = (ApiResult)result;
        if (apiResult.code == 0) {
            JSONObject data = (JSONObject) apiResult.data;
            // The text defaults to "" when data is null. optString already gives "" for a missing
            // key, so the null check is a second guard.
            String str = "";
            if (data != null) {
                String contentText = data.optString("content");
                if (contentText == null) {
                    contentText = "";
                }

                str = contentText;
            }

            data = (JSONObject) apiResult.data;
            // The default of 5 applies only when data is null. If data exists but has no
            // "showSec", optInt returns 0.
            int showSec = 5;
            if (data != null) {
                showSec = data.optInt("showSec");
            }

            String content = str;
            InvitationInfo invitationInfo = null;
            // A missing invitation skips the update, but the view is still shown.
            MutableLiveData<InvitationInfo> mutableLiveData = presenter.getInvitationInfo();
            if (mutableLiveData != null) {
                invitationInfo = mutableLiveData.getValue();
            }

            if (invitationInfo != null) {
                // Status and content are set on the same object held by the LiveData, so the data
                // is mutated before setValue notifies observers.
                invitationInfo.setStatus(1);
            }
            if (invitationInfo != null) {
                invitationInfo.setContent(content);
            }

            // The LiveData is fetched again before setValue, and a null invitation is republished
            // as null.
            mutableLiveData = presenter.getInvitationInfo();
            if (mutableLiveData != null) {
                mutableLiveData.setValue(invitationInfo);
            }
            // The view gets the parsed text and seconds, not the invitation object. For example,
            // {"content":"hi","showSec":8} shows "hi" for 8.
            presenter.getView().showInvitation(showSec, content);
        }
    }
}
