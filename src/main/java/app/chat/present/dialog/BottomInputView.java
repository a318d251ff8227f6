package app.chat.present.dialog;

import app.mvp.ActivityHost;

import com.velmero.im.chat.presenter.BottomInputContract;

/**
 * View contract for the chat bottom input area, bound to its presenter: it shows an invitation,
 * input text, or the outcome of a typed request.
 */
public abstract interface BottomInputView extends ActivityHost<BottomInputContract.Presenter> {

    public abstract void showInvitation(int showSec, String content);

    public abstract void showInputContent(String content);
    
    public abstract void showRequestState(boolean granted, String requestType);
}
