/*
 * Handles the reply to an emoji usage report only by logging. On success it writes the action and
 * the returned data as a warning-level line. Any other reply is first passed to
 * CallbackApi.logEmojiError and then logged as a generic error. Nothing is passed back to the code
 * that sent the report.
 */
package com.valnezo.store.api;

import android.util.Log;

import com.valnezo.common.http.request.callback.ThreadCallback;
import com.valnezo.common.thread.ThreadHelper.ThreadMode;
import com.valnezo.store.net.ApiResponse;
import com.valnezo.store.net.SingleResponse;
import com.valnezo.store.net.parser.PackageResponseParser;

public class EmojiCallback extends ThreadCallback {
  public final CallbackApi owner;
  public final String action;

  public EmojiCallback(CallbackApi mBqmmSendEmojiApi, ThreadMode executeMode, String action) {
    super(executeMode);
    this.owner = mBqmmSendEmojiApi;
    this.action = action;
  }

  @Override public void onSuccess(Object response) {
    handleResponse((String) response);
  }

  public void handleResponse(String dataStr) {
    ApiResponse res = new SingleResponse<>(dataStr, new PackageResponseParser());
    StringBuilder sb = new StringBuilder();
    // Success needs both code 0 and non-null data; a zero code with null data still counts as an
    // error and is reported.
    if (res.getCode() == 0 && res.getData() != null) {
      sb.append("").append(action).append(" success;detailed: ").append((String) res.getData());
    } else {
      CallbackApi.logEmojiError(res);
      sb.append("").append(action).append(" ").append("error response is empty or not right");
    }
    Log.w("ValnezoStore", sb.toString());
  }

  @Override public void onFailure(int code, String message) {
    StringBuilder sb = new StringBuilder("");
    sb.append(action).append(" ").append("error ").append(code).append(' ').append(message);
    Log.w("ValnezoStore", sb.toString());
  }
}
