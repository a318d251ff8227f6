/*
 * Sends usage reports back to the server: a static package callback carrying an action parameter,
 * and a JSON batch of emoji usages posted through the instance request path. Both log methods
 * route an ApiResponse to reportError.
 */
package com.valnezo.store.api;

import com.valnezo.common.thread.ThreadHelper.ThreadMode;
import com.valnezo.store.net.ApiResponse;
import com.valnezo.store.net.BaseApi;
import com.valnezo.store.net.model.EmojiItem;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallbackApi extends BaseApi {

  public static void sendPackageCallback(String packageId, String action) {
    final HashMap<String, String> params = new HashMap<>();
    params.put("action", action);
    final String url = "/callback/package/" + packageId;
    // Uses the shared requester from getRequester, because a static method has no instance to call
    // request on.
    getRequester().send(url, params, null, new PackageCallback(ThreadMode.Current, action));
  }

  public static void logPackageError(ApiResponse res) {
    reportError(res);
  }

  public static void logEmojiError(ApiResponse response) {
    reportError(response);
  }

  /**
   * report sent emojis
   */
  public void reportEmojiUsage(final String action, List<EmojiItem> items) {
    try {
      final String url = "/callback/emojis";
      JSONArray array = new JSONArray();
      for (EmojiItem item : items) {
        JSONObject ob = new JSONObject();
        ob.put("", item.getCode());
        ob.put("", item.getValue());
        ob.put("action", action);
        // A null or empty package id is left out, so that entry has no package_id key.
        if (item.getPackageId() != null && !item.getPackageId().equals("")) {
          ob.put("package_id", item.getPackageId());
        }
        array.put(ob);
      }
      JSONObject finalOb = new JSONObject();
      finalOb.put("usages", array);
      // The body is {"usages": [...]} with one object per item; an empty list still sends an empty
      // array.
      request(url, finalOb.toString().getBytes(), new EmojiCallback(this, ThreadMode.Current, action));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
