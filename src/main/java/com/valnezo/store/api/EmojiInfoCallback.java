/*
 * Turns ThreadCallback results for a single emoji lookup into ResultCallback calls: the string
 * body becomes a SingleResponse parsed by EmojiParser, and failures keep their code and message.
 */
package com.valnezo.store.api;

import com.valnezo.common.http.request.callback.ThreadCallback;
import com.valnezo.common.thread.ThreadHelper.ThreadMode;
import com.valnezo.store.net.ResultCallback;
import com.valnezo.store.net.SingleResponse;
import com.valnezo.store.net.model.EmojiItem;
import com.valnezo.store.net.parser.EmojiParser;

public class EmojiInfoCallback extends ThreadCallback {
  public final EmojiInfoApi owner;
  public final ResultCallback<EmojiItem> callback;

  public EmojiInfoCallback(EmojiInfoApi owner, ThreadMode executeMode, ResultCallback<EmojiItem> callback) {
    super(executeMode);
    this.owner = owner;
    this.callback = callback;
  }

  @Override public void onSuccess(Object response) {
    handleResponse((String) response);
  }

  public void handleResponse(String originData) {
    // EmojiListCallback uses the same EmojiParser, but there it is wrapped as a list rather than a
    // single item.
    SingleResponse res = new SingleResponse<>(originData, new EmojiParser());
    callback.callSuccess(res);
  }

  @Override public void onFailure(int code, String message) {
    callback.callFailure(code, message);
  }
}
