/*
 * Requests one banner by id under the ad_banner path and hands the raw reply to a BannerCallback,
 * which parses it and notifies the caller.
 */
package com.valnezo.store.api;

import com.valnezo.common.thread.ThreadHelper.ThreadMode;
import com.valnezo.store.net.BaseApi;
import com.valnezo.store.net.ResultCallback;
import com.valnezo.store.net.model.BannerItem;

public class BannerApi extends BaseApi {
  public void fetchBanner(String id, ResultCallback<BannerItem> callback) {
    String url = "/ad_banner/" + id;
    request(url, new BannerCallback(this, ThreadMode.Current, callback));
  }
}
