/*
 * Adapts the imported third-party WebSettings class to WebSettingsBase in the same way
 * AndroidWebSettings does. The setter forwards to one method of the wrapped object, and toString
 * prints eleven labelled values read from it.
 */
package app.webview.client;

import com.tencent.smtt.sdk.WebSettings;

import app.text.AppUtils2;

public class X5WebSettings extends WebSettingsBase{

	/**
	 * Public and reassignable; a null value makes every method throw NullPointerException.
	 */
	public WebSettings mX5WebSettings;
	
	public X5WebSettings(WebSettings setting){
		
		mX5WebSettings = setting;
	}
	
	@Override
	public void setJavaScriptEnabled(boolean enable) {
		mX5WebSettings.k(enable);
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = AppUtils2.newBuilderWith("mX5WebSettings");
		sb.append(" set parma like this > ");
		// Each label pairs with one zero-argument call on the wrapped settings, read at call time.
		// The labels and separators match AndroidWebSettings, so both outputs line up.
		sb.append("JavaScriptEnabled\uff1a").append(mX5WebSettings.e()).append(";");
		sb.append("LoadsImagesAutomatically\uff1a").append(mX5WebSettings.h()).append(";");
		sb.append("BlockNetworkImage\uff1a").append(mX5WebSettings.a()).append(";");
		sb.append("LayoutAlgorithm\uff1a").append(mX5WebSettings.f()).append(";");
		sb.append("SupportZoom\uff1a").append(mX5WebSettings.l()).append(";");
		sb.append("BuiltInZoomControls\uff1a").append(mX5WebSettings.b()).append(";");
		sb.append("UseWideViewPort\uff1a").append(mX5WebSettings.j()).append(";");
		sb.append("DomStorageEnabled\uff1a").append(mX5WebSettings.d()).append(";");
		sb.append("DatabaseEnabled\uff1a").append(mX5WebSettings.c()).append(";");
		sb.append("LoadWithOverviewMode\uff1a").append( mX5WebSettings.g()).append(";");
		sb.append("TextSize\uff1a").append(mX5WebSettings.i());
		
		return sb.toString();
	}
}
