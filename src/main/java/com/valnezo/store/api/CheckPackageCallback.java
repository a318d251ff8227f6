/*
 * Converts ThreadCallback events for the new-package check: the string body is parsed by
 * CheckPackageParser into a SingleResponse handed to callSuccess, and failures forward their code
 * and message untouched.
 */
package com.valnezo.store.api;

import com.valnezo.common.http.request.callback.ThreadCallback;
import com.valnezo.common.thread.ThreadHelper.ThreadMode;
import com.valnezo.store.net.ResultCallback;
import com.valnezo.store.net.SingleResponse;
import com.valnezo.store.net.model.CheckPackageItem;
import com.valnezo.store.net.parser.CheckPackageParser;

public class CheckPackageCallback extends ThreadCallback {
  public final CheckPackageApi owner;
  public final ResultCallback<CheckPackageItem> callback;

  public CheckPackageCallback(CheckPackageApi owner, ThreadMode executeMode, ResultCallback<CheckPackageItem> callback) {
    super(executeMode);
    this.owner = owner;
    this.callback = callback;
  }

  @Override public void onSuccess(Object response) {
    handleResponse((String) response);
  }

  public void handleResponse(String data) {
    // This layer does no status check: the SingleResponse goes to callSuccess as built, even when
    // the parsed code is nonzero.
    SingleResponse res = new SingleResponse<>(data, new CheckPackageParser());
    callback.callSuccess(res);
  }

  @Override public void onFailure(int code, String message) {
    callback.callFailure(code, message);
  }
}
