/*
 * Asks the server about new packages through the checkpackage/new path; CheckPackageCallback
 * parses the reply into a CheckPackageItem for the given ResultCallback.
 */
package com.valnezo.store.api;

import com.valnezo.common.thread.ThreadHelper.ThreadMode;
import com.valnezo.store.net.BaseApi;
import com.valnezo.store.net.ResultCallback;
import com.valnezo.store.net.model.CheckPackageItem;

public class CheckPackageApi extends BaseApi {

  public void checkNewPackage(ResultCallback<CheckPackageItem> callback) {
    final String url =  "/checkpackage/new";
    request(url, new CheckPackageCallback(this, ThreadMode.Current, callback));
  }
}
