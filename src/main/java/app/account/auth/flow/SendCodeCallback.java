/*
 * Receives the string outcome of the send-code request. It passes the body, with the phone it was
 * built with, to SendCodeTask.handleResult, and it passes transport errors to the caller's
 * CodeCallback and then to SendCodeTask.handleError.
 */
package app.account.auth.flow;

import app.account.auth.callback.CodeCallback;
import app.log.Logger;
import app.net.http.callback.ResponseCallback;

public class SendCodeCallback implements ResponseCallback<String> {

    public final CodeCallback callback;
    public final SendCodeTask flow;
    public final String phone;

    public SendCodeCallback(SendCodeTask flow, CodeCallback callback, String phone) {
        this.flow = flow;
        this.callback = callback;
        this.phone = phone;
    }

    @Override
    public void onSuccess(String result) {
        // The phone is passed along because the response body is not used to report which number
        // got the code.
        flow.handleResult(result, callback, phone);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        Logger.log("LZAccountKit SendIdentityCode onError()");
        if (callback != null) {
            callback.onError(errorCode, errorMessage);
        }
        // This runs for every transport error, after the callback and even when the callback is
        // null.
        flow.handleError(errorCode);
    }

}
