/*
 * Fetches several store packages in one request by joining their ids with "$" under the package
 * batch root. PackageBatchResponseHandler maps the reply to StorePackage entries.
 */
package com.valnezo.store.api;

import android.text.TextUtils;

import com.valnezo.store.emoji.StorePackage;
import com.valnezo.store.net.PackageRequester;
import com.valnezo.store.net.ResponseCallback;

import java.util.Collection;
import java.util.HashMap;

public class PackageBatchApi {

  private static final String ROOT = "/package/batch/";

  public static void fetchPackagesBatch(PackageRequester requester,
                                        Collection<String> packageIds,
                                        ResponseCallback<HashMap<String, StorePackage>> callback) {
    // Ids follow the collection's iteration order: for ids a and b the path is /package/batch/a$b,
    // and an empty collection yields the bare root.
    String url = new StringBuilder(ROOT)
        .append(TextUtils.join("$", packageIds))
        .toString();
    requester.send(url, new PackageBatchResponseHandler(callback));
  }
}
