/*
 * Shares one Gson instance; the instance field stays null.
 */
package webview.bridge.json;

import com.google.gson.Gson;

public final class GsonHolder {
    public static final GsonHolder instance = null;

    public static final Gson gson = new Gson();
}
