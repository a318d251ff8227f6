/*
 * Receives the result of an account-kit auth request: a token string, or an error code and
 * message.
 */
package app.account.auth;

public interface AuthTokenCallback {

    void onSuccess(String jwtToken);

    void onError(int errorCode, String errorMessage);

}
