package app.account.auth.flow;

import app.account.auth.AuthCallback2;
import app.net.http.callback.ResponseCallback;

/**
 * Adapts a raw string response: success goes to AuthResult2 for parsing, and transport errors go
 * straight to callback when one is set.
 */
public class AuthResultCallback implements ResponseCallback<String> {

    public final AuthCallback2 callback;
    public final AuthResult2 result;

    public AuthResultCallback(AuthResult2 result, AuthCallback2 callback) {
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
