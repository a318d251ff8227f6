package com.tencent.smtt.sdk;

/**
 * Stand-in for the Tencent X5 (TBS) WebSettings: hands on to the system WebSettings of the
 * stand-in WebView. The one-letter names are the ones the app calls; each is the setting named
 * beside it in the app's X5WebSettings.
 */
public class WebSettings {

    private final android.webkit.WebSettings settings;

    public WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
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
