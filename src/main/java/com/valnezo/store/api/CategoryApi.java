/*
 * Requests the full category list under the category path; CategoryCallback parses the reply into
 * a list of CategoryItem and reports it to the given ListCallback.
 */
package com.valnezo.store.api;

import com.valnezo.common.thread.ThreadHelper.ThreadMode;
import com.valnezo.store.net.BaseApi;
import com.valnezo.store.net.ListCallback;
import com.valnezo.store.net.model.CategoryItem;

import java.util.List;

public class CategoryApi extends BaseApi {

  public void fetchCategories(ListCallback<List<CategoryItem>> callback) {
    final String url = "/category";
    request(url, new CategoryCallback(this, ThreadMode.Current, callback));
  }
}
