/*
 * Completes the batch lookup started by fetchEmojisByCodes: a successful string reply is parsed by
 * EmojiParser inside a ListResponse and passed to callSuccess, and transport failures forward
 * their code and message.
 */
package com.valnezo.store.api;

import com.valnezo.common.http.request.callback.ThreadCallback;
import com.valnezo.common.thread.ThreadHelper.ThreadMode;
import com.valnezo.store.net.ListCallback;
import com.valnezo.store.net.ListResponse;
import com.valnezo.store.net.model.EmojiItem;
import com.valnezo.store.net.parser.EmojiParser;

import java.util.List;

public class EmojiListCallback extends ThreadCallback {
  public final EmojiInfoApi owner;
  public final ListCallback<List<EmojiItem>> callback;

  public EmojiListCallback(EmojiInfoApi owner, ThreadMode executeMode, ListCallback<List<EmojiItem>> callback) {
    super(executeMode);
    this.owner = owner;
    this.callback = callback;
  }

  @Override public void onSuccess(Object response) {
    // Relies on the body arriving as a String; another type throws ClassCastException before the
    // callback hears anything.
    handleResponse((String) response);
  }

  public void handleResponse(String originData) {
    ListResponse res = new ListResponse<>(originData, new EmojiParser());
    callback.callSuccess(res);
  }

  @Override public void onFailure(int code, String message) {
    callback.callFailure(code, message);
  }
}
