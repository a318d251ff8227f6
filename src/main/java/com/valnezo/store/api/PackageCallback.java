/*
 * Logs the outcome of a package callback request at warning level and reports nothing to any
 * caller. A reply counts as success when its parsed data is non-null; otherwise the response first
 * goes to CallbackApi.logPackageError.
 */
package com.valnezo.store.api;

import android.util.Log;

import com.valnezo.common.http.request.callback.ThreadCallback;
import com.valnezo.common.thread.ThreadHelper.ThreadMode;
import com.valnezo.store.net.ApiResponse;
import com.valnezo.store.net.SingleResponse;
import com.valnezo.store.net.parser.PackageResponseParser;

public final class PackageCallback extends ThreadCallback {

  /**
   * Used only to label the success log line.
   */
  public final String packageId;

  public PackageCallback(ThreadMode executeMode, String packageId) {
    super(executeMode);
    this.packageId = packageId;
  }

  @Override public void onSuccess(Object response) {
    handleResponse((String) response);
  }

  /**
   * Transport failures are only logged, with their code and message.
   */
  @Override public void onFailure(int code, String message) {
    StringBuilder sb = new StringBuilder("");
    sb.append("BQMMSDK").append(" ").append("packageCallback:").append("Show error").append(" ").append(code).append(" ")
      .append(message);
    Log.w("ValnezoStore", sb.toString());
  }

  public void handleResponse(String data) {
    ApiResponse res = new SingleResponse<>(data, new PackageResponseParser());
    String strLog;
    // Unlike EmojiCallback, this check ignores the response code; non-null data alone means
    // success.
    if (res.getData() != null) {
      strLog = new StringBuilder("BQMMSDK").append(" ").append("packageCallback:").append(packageId).append(" ")
        .append("success").toString();
    } else {
      CallbackApi.logPackageError(res);
      strLog = new StringBuilder("BQMMSDK").append(" ").append("packageCallback:").append("Show error").toString();
    }
    Log.w("ValnezoStore", strLog);
  }
}
