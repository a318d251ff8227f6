package app.account.auth.flow;

import app.account.auth.AuthTokenCallback;
import app.net.http.callback.ResponseCallback;

/**
 * Adapts a raw string response: success goes to AuthResultParser for parsing, and transport errors go
 * straight to callback when one is set.
 */
public class AuthResultCallback implements ResponseCallback<String> {

    public final AuthTokenCallback callback;
    public final AuthResultParser result;

    public AuthResultCallback(AuthResultParser result, AuthTokenCallback callback) {
        this.result = result;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        this.result.handleResult(result, callback);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        if (callback != null) {
            callback.onError(errorCode, errorMessage);
        }
    }
}
