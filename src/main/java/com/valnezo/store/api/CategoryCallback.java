/*
 * Bridges ThreadCallback to a ListCallback of CategoryItem lists: on success the string body goes
 * through handleResponse into a ListResponse parsed by CategoryParser, and on failure the code and
 * message pass straight through.
 */
package com.valnezo.store.api;

import com.valnezo.common.http.request.callback.ThreadCallback;
import com.valnezo.common.thread.ThreadHelper.ThreadMode;
import com.valnezo.store.net.ListCallback;
import com.valnezo.store.net.ListResponse;
import com.valnezo.store.net.model.CategoryItem;
import com.valnezo.store.net.parser.CategoryParser;

import java.util.List;

public class CategoryCallback extends ThreadCallback {
  public final CategoryApi owner;
  public final ListCallback<List<CategoryItem>> callback;

  public CategoryCallback(CategoryApi owner, ThreadMode executeMode, ListCallback<List<CategoryItem>> callback) {
    super(executeMode);
    this.owner = owner;
    this.callback = callback;
  }

  @Override public void onSuccess(Object response) {
    // Assumes the body arrives as a String; another type makes the cast throw.
    handleResponse((String) response);
  }

  @Override public void onFailure(int code, String message) {
    callback.callFailure(code, message);
  }

  public void handleResponse(String originData) {
    ListResponse res = new ListResponse<>(originData, new CategoryParser());
    callback.callSuccess(res);
  }
}
