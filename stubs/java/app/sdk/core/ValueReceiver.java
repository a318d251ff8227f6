package app.sdk.core;

/**
 * Stand-in for the Tencent X5 (TBS) SDK's value callback, which the app's X5 layer reaches under
 * this name. Receives one value from the X5 WebView, such as the result of evaluateJavascript.
 */
public interface ValueReceiver<T> {
    void onReceiveValue(T value);
}
