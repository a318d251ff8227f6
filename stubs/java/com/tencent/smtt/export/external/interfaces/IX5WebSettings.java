package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 (TBS) core's settings interface, present only while the X5 core is loaded.
 * The one-letter names are the ones the app calls; each is the setting named beside it in the
 * app's X5WebSettingsWrapper.
 */
public interface IX5WebSettings {
    enum LayoutAlgorithm {
        NORMAL, SINGLE_COLUMN, NARROW_COLUMNS
    }

    enum TextSize {
        SMALLEST, SMALLER, NORMAL, LARGER, LARGEST
    }

    /** LoadsImagesAutomatically. */
    void a(boolean flag);

    /** BuiltInZoomControls. */
    void c(boolean flag);

    /** UseWideViewPort. */
    void g(boolean flag);

    /** DomStorageEnabled. */
    void i(boolean flag);

    /** SupportZoom. */
    void s(boolean flag);

    /** JavaScriptCanOpenWindowsAutomatically. */
    void t(boolean flag);

    /** BlockNetworkImage. */
    void u(boolean flag);

    /** MediaPlaybackRequiresUserGesture. */
    void v(boolean flag);

    /** DatabaseEnabled. */
    void w(boolean flag);

    void setLayoutAlgorithm(LayoutAlgorithm algorithm);

    void setTextSize(TextSize size);
}
