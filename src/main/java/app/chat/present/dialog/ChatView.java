/*
 * View contract for the chat screen that reports a send's result code, send id and returned text.
 */
package app.chat.present.dialog;

import app.mvp.ActivityHost;

import com.velmero.im.chat.presenter.ChatContract;

public abstract interface ChatView extends ActivityHost<ChatContract.Presenter> {

    public abstract void showSendResult(int code, long sendId, String text);
}
