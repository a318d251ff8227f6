package com.valnezo.store;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.valnezo.sdk.ValnezoSdk;
import com.valnezo.sdk.constant.DTGender;
import com.valnezo.sdk.image.ActivityHost;
import com.valnezo.sdk.overlay.AssociationPopupManager;
import com.valnezo.sdk.overlay.GifSearchOverlay;
import com.valnezo.sdk.widget.DTImageView;
import com.valnezo.sdk.widget.KeyboardEditText;
import com.valnezo.store.ui.input.InputBridge;
import com.valnezo.store.visible.messaging.DTStoreSendMessageListener;
import com.valnezo.store.widget.DTStoreEditView;
import com.valnezo.store.widget.DTStoreKeyboard;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's entry to the sticker store and GIF search: set-up, the input views, the send
 * listener and image messages.
 */
public class ValnezoStore {

    /**
     * The user as last given to setUserInfo; null before.
     */
    public static JSONObject userInfo;

    public static void initConfig(Context context, String appId, String appSecret) {
        StoreFacade.init(context, appId, appSecret);
    }

    public static void setUserInfo(String userId, String userName, DTGender gender, String address,
                                   String email, String phone, JSONObject extra) {
        JSONObject info = new JSONObject();
        try {
            info.put("userId", userId);
            info.put("userName", userName);
            info.put("gender", gender == null ? null : gender.name());
            info.put("address", address);
            info.put("email", email);
            info.put("phone", phone);
            info.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        userInfo = info;
    }

    public static void setKeyboard(DTStoreKeyboard keyboard) {
        StoreFacade.bindKeyboard(keyboard);
    }

    public static void setEditText(DTStoreEditView editView) {
        StoreFacade.bindEditView(editView);
    }

    public static void setSendMessageListener(DTStoreSendMessageListener listener) {
        StoreFacade.setSendMessageListener(listener);
    }

    /**
     * Shows search suggestions for what is typed in editText in a popup above anchor. Uses the
     * activity's input bridge, creating it if the activity has none yet.
     */
    public static void setupSearchPopupAboveView(View anchor, KeyboardEditText editText) {
        Activity activity = (Activity) editText.getContext();
        ActivityHost host = ValnezoSdk.getActivityHost(activity);
        if (host == null) {
            host = new InputBridge(activity);
            ValnezoSdk.registerActivityHost(host);
        }
        if (host instanceof AssociationPopupManager) {
            ((AssociationPopupManager) host).addPopup(anchor, editText);
        }
    }

    public static void loadImageInto(DTImageView view, String url, String id, int width, int height) {
        view.load(null, url, id, width, height, null);
    }

    /**
     * Opens the GIF search window over the activity.
     */
    public static void showValnezoPopup(Activity activity) {
        new GifSearchOverlay(activity);
    }
}
