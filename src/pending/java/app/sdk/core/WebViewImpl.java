/*
 * Core object built from parent, WebView and holder; only parent reaches CoreAbstractBase.
 */
package app.sdk.core;

import com.tencent.smtt.sdk.WebView;

import app.webview.core.CoreMarker;
import app.webview.core.base.CoreAbstractBase;

public class WebViewImpl extends CoreAbstractBase {
  public WebViewImpl(CoreMarker parent, WebView view, WebViewHolder holder) {
    super(parent);
  }
}
