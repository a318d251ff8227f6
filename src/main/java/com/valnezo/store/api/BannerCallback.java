/*
 * Adapts the HTTP layer's ThreadCallback to a ResultCallback of BannerItem: a successful string
 * reply is wrapped in a SingleResponse built with BannerParser, and a failure's code and message
 * are forwarded unchanged.
 */
package com.valnezo.store.api;

import com.valnezo.common.http.request.callback.ThreadCallback;
import com.valnezo.common.thread.ThreadHelper.ThreadMode;
import com.valnezo.store.net.ResultCallback;
import com.valnezo.store.net.SingleResponse;
import com.valnezo.store.net.model.BannerItem;
import com.valnezo.store.net.parser.BannerParser;

public class BannerCallback extends ThreadCallback {

  public final BannerApi owner;
  public final ResultCallback<BannerItem> callback;

  public BannerCallback(BannerApi owner, ThreadMode executeMode, ResultCallback<BannerItem> callback) {
    super(executeMode);
    this.owner = owner;
    this.callback = callback;
  }

  @Override public void onSuccess(Object response) {
    // The cast assumes the HTTP layer delivers the body as a String; any other type throws
    // ClassCastException here.
    handleResponse((String) response);
  }

  public void handleResponse(String originData) {
    SingleResponse res = new SingleResponse<>(originData, new BannerParser());
    callback.callSuccess(res);
  }

  @Override public void onFailure(int code, String message) {
    callback.callFailure(code, message);
  }
}
