package com.dorvinia.cylavik.sdk.platformtools.ui.webview;

/**
 * Settings of a web view, whichever engine backs it (LegacyWebSettings for the system WebView,
 * X5WebSettingsWrapper for the Tencent one).
 */
public abstract class LWebSettings {

    /**
     * In the order the engine wrappers map them by ordinal.
     */
    public enum LayoutAlgorithm {
        NORMAL, SINGLE_COLUMN, NARROW_COLUMNS
    }

    public abstract void setBlockNetworkImage(boolean flag);

    public abstract void setLayoutAlgorithm(LayoutAlgorithm algorithm);

    public abstract void setBuiltInZoomControls(boolean flag);

    public abstract void setJavaScriptCanOpenWindowsAutomatically(boolean flag);

    public abstract void setJavaScriptEnabled(boolean flag);

    public abstract void setDatabaseEnabled(boolean flag);

    public abstract void setLoadsImagesAutomatically(boolean flag);

    public abstract void setMediaPlaybackRequiresUserGesture(boolean flag);

    public abstract void setTextZoom(int zoom);

    public abstract void setMixedContentMode(int mode);

    public abstract void setSupportZoom(boolean flag);

    public abstract void setDomStorageEnabled(boolean flag);

    public abstract void setUseWideViewPort(boolean flag);

    /**
     * The engine wrappers keep the engine's own value for the three settings below.
     */
    public void setLoadWithOverviewMode(boolean flag) {
    }

    public void setAllowFileAccess(boolean flag) {
    }

    public void setAppCacheEnabled(boolean flag) {
    }
}
