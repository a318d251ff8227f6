/*
 * On a successful API result (code 0), sets the status of the presenter's current invitation to 0
 * and republishes it through the same LiveData so that observers are notified. Any nonzero code
 * changes nothing.
 */
package app.chat.present.dialog;

import androidx.lifecycle.MutableLiveData;

import com.velmero.im.chat.presenter.ChatPresenter;
import com.velmero.im.entity.InvitationInfo;

import app.event.ApiResult;

import io.reactivex.functions.Consumer;

public final class InvitationCloseConsumer implements Consumer {

    public final ChatPresenter presenter;

    public InvitationCloseConsumer(final ChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(final Object result) {
        if (((ApiResult)result).code == 0) {
            MutableLiveData<InvitationInfo> mutableLiveData = presenter.getInvitationInfo();
            InvitationInfo invitationInfo = null;
            if (mutableLiveData != null) {
                invitationInfo = mutableLiveData.getValue();
            }

            if (invitationInfo != null) {
                invitationInfo.setStatus(0);
            }
            // setValue runs even when the LiveData held no invitation, so observers then receive
            // null. As with any LiveData setValue, this must run on the main thread.
            mutableLiveData = presenter.getInvitationInfo();
            if (mutableLiveData != null) {
                mutableLiveData.setValue(invitationInfo);
            }
        }
    }
}
