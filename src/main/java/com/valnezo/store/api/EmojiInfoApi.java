/*
 * Looks up emoji details, either one code at a time or as a batch of codes posted as a JSON body.
 * EmojiInfoCallback parses single replies and EmojiListCallback parses batch replies.
 */
package com.valnezo.store.api;

import com.valnezo.common.thread.ThreadHelper.ThreadMode;
import com.valnezo.store.net.BaseApi;
import com.valnezo.store.net.ListCallback;
import com.valnezo.store.net.ResultCallback;
import com.valnezo.store.net.model.EmojiItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmojiInfoApi extends BaseApi {

  /**
   * Produces the bytes of {"codes": [...]} in the platform default charset, keeping the list
   * order.
   */
  public static byte[] buildCodesBody(List<String> codes) throws JSONException {
    JSONArray array = new JSONArray();
    for (String code : codes) {
      array.put(code);
    }
    JSONObject body = new JSONObject();
    body.put("codes", array);
    return body.toString().getBytes();
  }

  public void fetchEmoji(String code, ResultCallback<EmojiItem> callback) {
    final String url = "" + code;
    request(url, new EmojiInfoCallback(this, ThreadMode.Current, callback));
  }

  public void fetchEmojisByCodes(List<String> codes, ListCallback<List<EmojiItem>> callback) {
    // An empty list never reaches the network; the callback gets a no-argument callSuccess at
    // once.
    if (codes.size() == 0) {
      callback.callSuccess();
    } else {
      try {
        final String url = "";
        byte[] body = buildCodesBody(codes);
        request(url, body, new EmojiListCallback(this, ThreadMode.Current, callback));
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
}
