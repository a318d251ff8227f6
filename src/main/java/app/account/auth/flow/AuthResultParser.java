/*
 * Turns the raw text of an account-kit auth response into a call on AuthTokenCallback.
 */
package app.account.auth.flow;

import app.account.auth.AuthTokenCallback;
import app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthResultParser {

    // code 为 0 时把 data 交给回调，否则回传 code 与 msg
    public void handleResult(String result, AuthTokenCallback callback) {
        // With no callback the response is neither logged nor parsed.
        if (callback != null) {
            Logger.log("LZAccountKit authAccount onSuccess()");
            try {
                JSONObject obj = new JSONObject(result);
                String msg = obj.optString("msg");
                // optInt gives 0 when "code" is missing or not numeric, so a JSON object without a
                // code counts as success.
                int status = obj.optInt("code");
                if (status == 0) {
                    callback.onSuccess(obj.optString("data"));
                } else {
                    callback.onError(status, msg);
                }
            } catch (JSONException e) {
                Logger.error(e);
                // A body that is not a JSON object is reported as code -1.
                callback.onError(-1, "回应结果解析失败");
            }
        }
    }

}
