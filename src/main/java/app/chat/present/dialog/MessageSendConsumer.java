/*
 * Forwards a send-message API result to the chat view. It passes the result code, the send id
 * given at construction, and the "txt" field of the data.
 */
package app.chat.present.dialog;

import com.velmero.im.chat.presenter.ChatPresenter;

import org.json.JSONObject;

import app.event.ApiResult;

import io.reactivex.functions.Consumer;

public final class MessageSendConsumer implements Consumer {

    public final ChatPresenter presenter;
    public final long sendId;

    public MessageSendConsumer(final ChatPresenter presenter, final long sendId) {
        this.presenter = presenter;
        this.sendId = sendId;
    }

    @Override
    public final void accept(final Object result) {
        ApiResult apiResult = (ApiResult)result;
        JSONObject data = (JSONObject)apiResult.data;
        // The text stays null only when data is null; a missing "txt" key gives "". The code is
        // passed through whether or not it is 0, so the view decides what counts as failure.
        String str = null;
        if (data != null) {
            str = data.optString("txt");
        }
        this.presenter.getView().showSendResult(apiResult.code, sendId, str);
    }
}
