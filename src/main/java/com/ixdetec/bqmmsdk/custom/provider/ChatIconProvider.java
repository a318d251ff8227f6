package com.ixdetec.bqmmsdk.custom.provider;

import android.graphics.drawable.Drawable;

/**
 * Supplied by the app to replace the default chat icon; may return null to keep the default.
 */
public interface ChatIconProvider {

    Drawable getChatIcon();
}
