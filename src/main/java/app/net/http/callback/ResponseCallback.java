/*
 * Receives a parsed response on success, or an error code and message.
 */
package app.net.http.callback;

public interface ResponseCallback<T> {

    void onSuccess(T response);

    void onError(int errorCode, String errorMessage);

}
