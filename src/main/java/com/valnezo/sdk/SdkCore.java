// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk;

import android.content.Context;

import com.valnezo.core.data.KeyValueStorage;
import com.valnezo.sdk.listener.ImageSendListener;
import com.valnezo.sdk.visible.config.DTGifKeyboardConfigProvider;
import com.valnezo.sdk.visible.config.ThemeProvider;

/** Set-up of the GIF/image SDK: credentials, storage, theme and the image send listener. */
public class SdkCore {
    public static Context context;
    public static ThemeProvider themeConfig;
    public static DTGifKeyboardConfigProvider gifKeyboardConfig;
    public static ImageSendListener imageSendListener;

    public static void init(Context context, String appId, String appSecret) {
        SdkCore.context = context;
        ValnezoSdk.appId = appId;
        ValnezoSdk.appSecret = appSecret;
        ValnezoSdk.storage = new KeyValueStorage(context, "valnezo_sdk");
    }

    public static void reset() {
        imageSendListener = null;
    }

    public static void setThemeConfig(ThemeProvider provider) {
        themeConfig = provider;
    }

    public static void setImageSendListener(ImageSendListener listener) {
        imageSendListener = listener;
    }

    public static void setGifKeyboardConfig(DTGifKeyboardConfigProvider provider) {
        gifKeyboardConfig = provider;
    }
}
