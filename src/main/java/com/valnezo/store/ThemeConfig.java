/*
 * Supplies SdkCore's theme: title bar color, title text color, bar height and title text size.
 * Each value is read through ResourceLookup by resource name, with a second value passed alongside
 * the name. The two size getters pass their result through SizeUtil.toPixels with the context
 * given at construction.
 */
package com.valnezo.store;

import android.content.Context;

import com.valnezo.sdk.image.SizeUtil;
import com.valnezo.sdk.visible.config.ThemeProvider;
import com.ixdetec.baseframe.utils.DensityUtil;
import com.ixdetec.bqmmsdk.emoji.ResourceLookup;

public final class ThemeConfig implements ThemeProvider {

    public final Context context;

    public ThemeConfig(Context context) {
        this.context = context;
    }

    @Override
    public int getTitleBarColor() {
        return ResourceLookup.getColor("bqmm_titlebar_bg", -13750738);
    }

    @Override
    public int getTitleTextColor() {
        return ResourceLookup.getColor("bqmm_titletext_tc", -1);
    }

    @Override
    public int getTitleBarHeight() {
        return SizeUtil.toPixels(context, ResourceLookup.getDimensionPixelSize("bqmm_titlebar_height", DensityUtil.dpToPx(55.0F)));
    }

    @Override
    public int getTitleTextSize() {
        return SizeUtil.toPixels(context, ResourceLookup.getDimensionPixelSize("bqmm_title_text_size", 19));
    }
}
