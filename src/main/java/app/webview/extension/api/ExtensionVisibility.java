/*
 * Receiver for fullscreen and visibility toggles, returned by getStateListener.
 */
package app.webview.extension.api;

public interface ExtensionVisibility {
    void setFullscreen(boolean fullscreen);
    void setVisible(boolean visible);
}
