/*
 * Reads bridge URLs from a web page and picks an action from the URL's authority. One action asks
 * the page for its queue. The other handles a set-result path: it Base64-decodes the queued
 * messages and posts each call to the main thread, where invokeCall runs the matching bridge
 * method and returns the answer through the executor.
 */
package webview.bridge.js;

import android.util.Base64;

import app.util.Logger;
import app.util.MainHandler;
import webview.bridge.JsBridgeBase;
import webview.bridge.JsScriptExecutor;
import webview.bridge.json.GsonHolder;

import com.dorvinia.cylavik.sdk.webview.jswebview.bean.JsCallbackDetail;

import java.net.URI;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收dispatch_message返回的消息
 */
public class JsBridgeDispatcher {
    /**
     * URL authority to action: 1 requests the page's queue, 2 carries the queue back in the path.
     */
    public static final HashMap<String, Integer> actionCodes = new HashMap();
    /**
     * Scene name following /setresult/ to its number; dispatch acts only on 10001.
     */
    public static final HashMap<String, Integer> sceneCodes = new HashMap();

    static {
        actionCodes.put("dispatch_message", 1);
        actionCodes.put("private", 2);

        sceneCodes.put("SCENE_FETCHQUEUE", 10001);
        sceneCodes.put("SCENE_HANDLEMSGFROMLIZHI", 10002);
    }

    public static void dispatch(final JsBridgeBase jsBridgeBase, JsScriptExecutor executor, String url) {
        // URI.create throws IllegalArgumentException for a malformed url; unknown authorities do
        // nothing.
        URI uri = URI.create(url);
        Integer actionCode = actionCodes.get(uri.getAuthority());
        if (actionCode != null) {
            switch (actionCode.intValue()) {
                case 1:
                    executor.evaluate("javascript:LizhiJSBridge._fetchQueue()");
                    break;
                case 2:
                    String path = uri.getPath();
                    if (path != null && path.startsWith("/setresult/")) {
                        executor.evaluate("javascript:LizhiJSBridge._continueSetResult()");
                        // "/setresult/" is 11 characters, so /setresult/SCENE_FETCHQUEUE&<data>
                        // splits into the scene name and the Base64 data. The continue script
                        // above is sent even if this check then fails.
                        String[] split = path.substring(11).split("&");
                        if (split.length == 2 && Integer.valueOf(10001).equals(sceneCodes.get(split[0]))) {
                            try {
                                JSONArray messages = new JSONArray(new String(Base64.decode(split[1], Base64.DEFAULT)));
                                for (int i = 0; i < messages.length(); i++) {
                                    // Each element is a JSON string parsed into an object; entries
                                    // whose __msg_type is not "call" are skipped.
                                    JSONObject message = new JSONObject(messages.getString(i));
                                    if ("call".equals(message.getString("__msg_type"))) {
                                        final String func = message.getString("func");
                                        final JSONObject params = message.getJSONObject("params");
                                        final String callbackId = message.getString("__callback_id");
                                        // Posted one by one, so the calls run on the main thread
                                        // after dispatch returns.
                                        MainHandler.mainHandler.post(new Runnable() {
                                            public void run() {
                                                invokeCall(jsBridgeBase, executor, func, params, callbackId);
                                            }
                                        });
                                    }
                                }
                                return;
                            } catch (JSONException e3) {
                                Logger.errorThrowable(e3);
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
            }
        }
    }

    /**
     * Runs on the main thread; a null bridge throws NullPointerException there. The bridge's public
     * method named func, taking the params and the answer, fills the answer, which then goes to the
     * page's callback callbackId; a function that the bridge doesn't have is answered as failed.
     */
    public static void invokeCall(final JsBridgeBase jsBridgeBase, JsScriptExecutor executor, final String func, JSONObject params, final String callbackId) {
        Logger.info("JsBridge call %s %s", func, params.toString());
        // a missing bridge is an error
        if (jsBridgeBase == null) {
            throw new NullPointerException();
        }
        JsCallbackDetail answer = new JsCallbackDetail(callbackId);
        try {
            // getMethod finds only public methods, inherited ones included, that take exactly
            // JSONObject and JsCallbackDetail. An exception the method throws arrives as
            // InvocationTargetException and is caught below, with its cause as msg.
            jsBridgeBase.getClass().getMethod(func, JSONObject.class, JsCallbackDetail.class).invoke(jsBridgeBase, params, answer);
        } catch (NoSuchMethodException e) {
            answer.put("status", "failed").put("msg", "no such function: " + func);
        } catch (ReflectiveOperationException e) {
            Logger.errorThrowable(e);
            answer.put("status", "failed").put("msg", String.valueOf(e.getCause()));
        }
        // Reached after success and after either caught failure, so the page's callback gets the
        // Gson-serialized answer either way.
        executor.evaluate("javascript:LizhiJSBridge._handleMessageFromLizhi(" + GsonHolder.gson.toJson(answer.getDetail()) + ")");
    }

}
