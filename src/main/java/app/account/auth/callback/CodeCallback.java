/*
 * Receives the phone number once a code is sent, or an error code and message.
 */
package app.account.auth.callback;

public interface CodeCallback {

    void onSuccess(String mobile);

    void onError(int errorCode, String errorMessage);

}
