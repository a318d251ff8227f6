/*
 * Adapts the platform android.webkit.WebSettings to WebSettingsBase. The single setter the base
 * type declares is forwarded to the wrapped object, and toString reads eleven of its current
 * values into one diagnostic line.
 */
package app.webview.client;

import android.webkit.WebSettings;

import app.text.AppUtils2;

public class AndroidWebSettings extends WebSettingsBase{

	/**
	 * Public and reassignable. Every method dereferences it, so a null value makes them throw
	 * NullPointerException.
	 */
	public WebSettings mAndroidWebSettings;
	
	public AndroidWebSettings(WebSettings setting){
		
		mAndroidWebSettings = setting;
	}
	
	@Override
	public void setJavaScriptEnabled(boolean enable) {
		mAndroidWebSettings.setJavaScriptEnabled(enable);
	}
	
	
	@Override
	public String toString()
	{
		StringBuilder sb = AppUtils2.newBuilderWith("mAndroidWebSettings");
		sb.append(" set parma like this > ");
		// Each entry is a label, a fullwidth colon, the live getter value and a closing semicolon.
		// Values are read at call time and are not cached.
		sb.append("JavaScriptEnabled\uff1a").append(mAndroidWebSettings.getJavaScriptEnabled()).append(";");

		sb.append("LoadsImagesAutomatically\uff1a").append(mAndroidWebSettings.getLoadsImagesAutomatically()).append(";");
		sb.append("BlockNetworkImage\uff1a").append(mAndroidWebSettings.getBlockNetworkImage()).append(";");
		sb.append("LayoutAlgorithm\uff1a").append(mAndroidWebSettings.getLayoutAlgorithm()).append(";");
		sb.append("SupportZoom\uff1a").append(mAndroidWebSettings.supportZoom()).append(";");
		sb.append("BuiltInZoomControls\uff1a").append(mAndroidWebSettings.getBuiltInZoomControls()).append(";");
		sb.append("UseWideViewPort\uff1a").append(mAndroidWebSettings.getUseWideViewPort()).append(";");
		sb.append("DomStorageEnabled\uff1a").append(mAndroidWebSettings.getDomStorageEnabled()).append(";");
		sb.append("DatabaseEnabled\uff1a").append(mAndroidWebSettings.getDatabaseEnabled()).append(";");
		sb.append("LoadWithOverviewMode\uff1a").append( mAndroidWebSettings.getLoadWithOverviewMode()).append(";");
		// TextSize is the last entry, so it gets no trailing semicolon.
		sb.append("TextSize\uff1a").append(mAndroidWebSettings.getTextSize());
		
		return sb.toString();
	}
}
