/*
 * Interprets the server's reply to a send-code request. SendCodeCallback calls handleResult with
 * the response body, or handleError with the code after a transport error. handleResult reports
 * code 0 as success, with the phone the request was made for, and any other code with the server's
 * code and msg.
 */
package app.account.auth.flow;

import app.account.auth.callback.CodeCallback;
import app.log.Logger;
import app.util.AppContext;

import com.dorvinia.lizhi.lzaccountkit.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SendCodeTask {

    // 取出错误码对应的提示文案
    void handleError(int errorCode) {
        int errorMessageResId;
        // Codes 0 and 2 to 6 each select their own string resource.
        switch (errorCode) {
            case 0:
                errorMessageResId = R.string.component_oauth_send_identifying_code_success;
                break;
            case 2:
                errorMessageResId = R.string.component_oauth_err_msg_invalid_phone;
                break;
            case 3:
                errorMessageResId = R.string.component_oauth_err_msg_phone_out_limit;
                break;
            case 4:
                errorMessageResId = R.string.component_oauth_err_msg_device_out_limit;
                break;
            case 5:
                errorMessageResId = R.string.component_oauth_err_msg_phone_out_limit_today;
                break;
            case 6:
                errorMessageResId = R.string.component_oauth_err_msg_phone_out_limit_hour;
                break;
            default:
                // Any other code, including 1 or a negative code, falls through to this default.
                errorMessageResId = R.string.component_oauth_err_msg_time_out;
        }
        AppContext.context.getString(errorMessageResId);
    }

    void handleResult(String result, CodeCallback callback, String phone) {
        Logger.log("LZAccountKit SendIdentityCode onSuccess()");
        // The log line above is written even when the callback is null, but the body is only
        // parsed when there is a callback.
        if (callback != null) {
            try {
                JSONObject obj = new JSONObject(result);
                String msg = obj.optString("msg");
                // optInt gives 0 for a missing or non-numeric "code", so such a reply is treated
                // as success.
                int status = obj.optInt("code");
                if (status == 0) {
                    // The phone returned is the one given to the request, not a value read from
                    // the response.
                    callback.onSuccess(phone);
                } else {
                    callback.onError(status, msg);
                }
            } catch (JSONException e) {
                Logger.error(e);
                // Invalid JSON is reported as code -1, the same as in AuthResultParser.
                callback.onError(-1, "回应结果解析失败");
            }
        }
    }

}
