/*
 * Builds a category-code URL by joining the codes with "$" under the category code root and sends
 * it through the given PackageRequester. CategoryCodeResponseHandler then turns the reply into a
 * map of EmojiCategory.
 */
package com.valnezo.store.api;

import android.text.TextUtils;

import com.valnezo.store.emoji.EmojiCategory;
import com.valnezo.store.net.PackageRequester;
import com.valnezo.store.net.ResponseCallback;

import java.util.HashMap;

public class CategoryCodeApi {

  private static final String ROOT = "/category/code/";

  public static void loadRecommendCodes(PackageRequester requester,
                                        ResponseCallback<HashMap<String, EmojiCategory>> callback) {
    // Asks for two fixed codes, which gives the path /category/code/recommend$preloads.
    loadCategoryCodes(requester, new String[]{"recommend", "preloads"}, callback);
  }

  public static void loadCategoryCodes(PackageRequester requester, String[] categoryCodes,
                                       ResponseCallback<HashMap<String, EmojiCategory>> callback) {
    StringBuilder buf = new StringBuilder(ROOT);
    String query = TextUtils.join("$", categoryCodes);
    buf.append(query);
    String url = buf.toString();
    requester.send(url, new CategoryCodeResponseHandler(callback));
  }
}
