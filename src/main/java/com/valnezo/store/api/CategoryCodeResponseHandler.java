/*
 * Parses a category-code reply with EmojiCategory's array parser and routes the result. A null
 * parse is reported as empty, a nonzero code becomes onFailure with the server message, and code 0
 * delivers data and extra to onResult.
 */
package com.valnezo.store.api;

import com.valnezo.store.emoji.EmojiCategory;
import com.valnezo.store.net.ResponseCallback;
import com.valnezo.store.net.ResponseParser;
import com.valnezo.store.net.StringResponseListener;
import com.valnezo.store.net.error.ErrorReporter;

public final class CategoryCodeResponseHandler
    implements StringResponseListener<String> {
  public final ResponseCallback callback;

  public CategoryCodeResponseHandler(ResponseCallback callback) {
    this.callback = callback;
  }

  @Override public void onResponse(String response) {
    ResponseParser res = ResponseParser.parse(response,
        new ResponseParser.ParserType<>(EmojiCategory.ARRAY_PARSER));
    if (res == null) {
      ErrorReporter.reportEmpty("", callback);
      return;
    }
    if (res.code != 0) {
      callback.onFailure(res.code, res.message);
      return;
    }
    callback.onResult(res.data, res.extra);
  }

  /**
   * Transport failures skip parsing and reach the callback with their own code and message.
   */
  @Override public void onFailure(int errorCode, String errorMessage) {
    callback.onFailure(errorCode, errorMessage);
  }
}
