/*
 * Adapts an android.webkit.WebSettings to the LWebSettings API, with most setters forwarding their
 * flag or value straight to the wrapped object. Layout algorithm and text zoom are translated into
 * the platform enums first, and toString reads current values back from the wrapped settings for a
 * one-line dump. Every method dereferences the wrapped settings, so it must be non-null before any
 * call.
 */
package app.webkit.x5;

import android.webkit.WebSettings;

import com.dorvinia.cylavik.sdk.platformtools.ui.webview.LWebSettings;

import app.text.AppUtils2;

@Deprecated
public class LegacyWebSettings extends LWebSettings {

    /**
     * Public and reassignable; later calls act on whatever instance it holds at that moment.
     */
    public WebSettings webSettings;

    /**
     * Stores the given settings without a null check, so a null value fails at the first setter or
     * toString.
     */
    public LegacyWebSettings(WebSettings webSettings2) {
        this.webSettings = webSettings2;
    }

    @Override
    public void setBlockNetworkImage(boolean flag) {
        this.webSettings.setBlockNetworkImage(flag);
    }

    @Override
    public void setLayoutAlgorithm(LayoutAlgorithm t) {

        WebSettings webSettings2 = this.webSettings;
        LayoutAlgorithm t2 = t;
        // ordinal 0 and any unknown value map to NORMAL
        WebSettings.LayoutAlgorithm l = WebSettings.LayoutAlgorithm.NORMAL;
        switch (t2.ordinal()) {
            case 0:
                break;
            case 1:
                l = WebSettings.LayoutAlgorithm.SINGLE_COLUMN;
                break;
            case 2:
                l = WebSettings.LayoutAlgorithm.NARROW_COLUMNS;
                break;
        }
        webSettings2.setLayoutAlgorithm(l);
    }

    @Override
    public void setBuiltInZoomControls(boolean flag) {
        this.webSettings.setBuiltInZoomControls(flag);
    }

    @Override
    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        this.webSettings.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    @Override
    public void setJavaScriptEnabled(boolean flag) {
        this.webSettings.setJavaScriptEnabled(flag);
    }

    @Override
    public void setDatabaseEnabled(boolean flag) {
        this.webSettings.setDatabaseEnabled(flag);
    }

    @Override
    public void setLoadsImagesAutomatically(boolean flag) {
        this.webSettings.setLoadsImagesAutomatically(flag);
    }

    @Override
    public void setMediaPlaybackRequiresUserGesture(boolean flag) {
        this.webSettings.setMediaPlaybackRequiresUserGesture(flag);
    }

    @Override
    public void setTextZoom(int zoom) {
        WebSettings webSettings2 = this.webSettings;
        int i = zoom;
        // unknown percentages fall back to NORMAL
        WebSettings.TextSize t = WebSettings.TextSize.NORMAL;
        // Only exact percentages match: 110 becomes NORMAL, not LARGER.
        switch (i) {
            case 50:
                t = WebSettings.TextSize.SMALLEST;
                break;
            case 75:
                t = WebSettings.TextSize.SMALLER;
                break;
            case 100:
                t = WebSettings.TextSize.NORMAL;
                break;
            case 120:
                t = WebSettings.TextSize.LARGER;
                break;
            case 150:
                t = WebSettings.TextSize.LARGEST;
                break;
        }
        webSettings2.setTextSize(t);
    }

    @Override
    public void setMixedContentMode(int mode) {
        // The mode integer passes through unchanged, so it must be one of the platform's
        // WebSettings mixed content constants.
        this.webSettings.setMixedContentMode(mode);
    }

    @Override
    public void setSupportZoom(boolean flag) {
        this.webSettings.setSupportZoom(flag);
    }

    @Override
    public void setDomStorageEnabled(boolean flag) {
        this.webSettings.setDomStorageEnabled(flag);
    }

    @Override
    public void setUseWideViewPort(boolean flag) {
        this.webSettings.setUseWideViewPort(flag);
    }

    @Override
    public String toString() {
        StringBuilder sb = AppUtils2.newBuilderWith("mAndroidWebSettings");

        sb.append(" set parma like this")
                .append(" > ")
                .append("JavaScriptEnabled").append('：').append(this.webSettings.getJavaScriptEnabled()).append(';')
                .append("LoadsImagesAutomatically").append('：').append(this.webSettings.getLoadsImagesAutomatically()).append(';')
                .append("BlockNetworkImage").append('：').append(this.webSettings.getBlockNetworkImage()).append(';')
                .append("LayoutAlgorithm").append('：').append(this.webSettings.getLayoutAlgorithm()).append(';')
                .append("SupportZoom").append('：').append(this.webSettings.supportZoom()).append(';')
                .append("BuiltInZoomControls").append('：').append(this.webSettings.getBuiltInZoomControls()).append(';')
                .append("UseWideViewPort").append('：').append(this.webSettings.getUseWideViewPort()).append(';')
                .append("DomStorageEnabled").append('：').append(this.webSettings.getDomStorageEnabled()).append(';')
                .append("DatabaseEnabled").append('：').append(this.webSettings.getDatabaseEnabled()).append(';')
                .append("LoadWithOverviewMode").append('：').append(this.webSettings.getLoadWithOverviewMode()).append(';')
                .append("TextSize").append('：').append(this.webSettings.getTextSize())
        ;
        return sb.toString();
    }
}
