/*
 * Fetches one package's details under the package path. PackageInfoCallback parses the reply
 * through parsePackage, which delegates to the inherited parse of the given instance.
 */
package com.valnezo.store.api;

import com.valnezo.common.http.Parser;
import com.valnezo.common.thread.ThreadHelper.ThreadMode;
import com.valnezo.store.net.BaseApi;
import com.valnezo.store.net.ResultCallback;
import com.valnezo.store.net.SingleResponse;
import com.valnezo.store.net.model.PackageItem;

public class PackageInfoApi extends BaseApi {
  /**
   * Lets PackageInfoCallback reach parse through its stored owner; a null owner throws
   * NullPointerException.
   */
  public static SingleResponse parsePackage(PackageInfoApi owner, String originData, Parser parser) {
    return owner.parse(originData, parser);
  }

  public void fetchPackage(String packageId, ResultCallback<PackageItem> callback) {
    String url = "/package/" + packageId;
    request(url, new PackageInfoCallback(this, ThreadMode.Current, callback));
  }
}
