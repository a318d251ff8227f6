package app.webview.client;

/**
 * Declares proceed alone, so no other SSL decision is available through this type.
 */
public abstract class SslErrorHandler2{

	public abstract void proceed();
}
