package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.IX5WebSettings;

/**
 * Stand-in for the Tencent X5 (TBS) WebSettings: hands on to the system WebSettings of the
 * stand-in WebView. The one-letter names are the ones the app calls; each is the setting named
 * beside it in the app's X5WebSettings. The fields are the ones the app's X5WebSettingsWrapper
 * reads: c tells whether the X5 core is in use, a is its settings and b the system WebView's.
 * The X5 core is never loaded here, so c is false, a null and b the system settings.
 */
public class WebSettings {

    public enum LayoutAlgorithm {
        NORMAL, SINGLE_COLUMN, NARROW_COLUMNS
    }

    public enum TextSize {
        SMALLEST, SMALLER, NORMAL, LARGER, LARGEST
    }

    private final android.webkit.WebSettings settings;

    public IX5WebSettings a;
    public android.webkit.WebSettings b;
    public boolean c;

    public WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
        this.b = settings;
    }

    /** JavaScriptEnabled (setter). */
    public void k(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }

    /** JavaScriptEnabled. */
    public boolean e() {
        return settings.getJavaScriptEnabled();
    }

    /** LoadsImagesAutomatically. */
    public boolean h() {
        return settings.getLoadsImagesAutomatically();
    }

    /** BlockNetworkImage. */
    public boolean a() {
        return settings.getBlockNetworkImage();
    }

    /** LayoutAlgorithm. */
    public android.webkit.WebSettings.LayoutAlgorithm f() {
        return settings.getLayoutAlgorithm();
    }

    /** SupportZoom. */
    public boolean l() {
        return settings.supportZoom();
    }

    /** BuiltInZoomControls. */
    public boolean b() {
        return settings.getBuiltInZoomControls();
    }

    /** UseWideViewPort. */
    public boolean j() {
        return settings.getUseWideViewPort();
    }

    /** DomStorageEnabled. */
    public boolean d() {
        return settings.getDomStorageEnabled();
    }

    /** DatabaseEnabled. */
    public boolean c() {
        return settings.getDatabaseEnabled();
    }

    /** LoadWithOverviewMode. */
    public boolean g() {
        return settings.getLoadWithOverviewMode();
    }

    /** TextSize, as the system text zoom in percent. */
    public int i() {
        return settings.getTextZoom();
    }
}
