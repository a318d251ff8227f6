package webview.bridge;

/**
 * The app side of the JS bridge: its public methods taking (JSONObject params, JsCallbackDetail
 * answer) are the functions that a page can call. dispatch hands it to invokeCall unchanged.
 */
public abstract class JsBridgeBase {
}
