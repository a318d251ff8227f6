/*
 * Receives the package-detail reply and parses it through PackageInfoApi.parsePackage with its
 * owner and a PackageInfoParser, so the owner must be non-null. The resulting SingleResponse goes
 * to callSuccess, and failures pass their code and message straight through.
 */
package com.valnezo.store.api;

import com.valnezo.common.http.request.callback.ThreadCallback;
import com.valnezo.common.thread.ThreadHelper.ThreadMode;
import com.valnezo.store.net.ResultCallback;
import com.valnezo.store.net.SingleResponse;
import com.valnezo.store.net.model.PackageItem;
import com.valnezo.store.net.parser.PackageInfoParser;

public class PackageInfoCallback extends ThreadCallback {
  public final PackageInfoApi owner;
  public final ResultCallback<PackageItem> callback;

  public PackageInfoCallback(PackageInfoApi owner, ThreadMode executeMode, ResultCallback<PackageItem> callback) {
    super(executeMode);
    this.owner = owner;
    this.callback = callback;
  }

  @Override public void onSuccess(Object response) {
    // The body is cast to String, so any other payload type throws here.
    handleResponse((String) response);
  }

  public void handleResponse(String data) {
    SingleResponse res = PackageInfoApi.parsePackage(owner, data, new PackageInfoParser());
    callback.callSuccess(res);
  }

  @Override public void onFailure(int code, String message) {
    callback.callFailure(code, message);
  }
}
