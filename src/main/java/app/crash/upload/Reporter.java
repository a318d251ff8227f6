/*
 * Contract for sending a trace and reporting success, or failure with a code and message, through
 * a callback.
 */
package app.crash.upload;

public interface Reporter {

    void upload(String traceInfo, Callback callback);

    interface Callback {
        void onSuccess();

        void onFailure(int code, String msg);
    }

}
