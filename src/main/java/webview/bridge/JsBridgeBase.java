package webview.bridge;

/**
 * Empty base type; dispatch hands it to invokeCall unchanged.
 */
public abstract class JsBridgeBase {
}
