/*
 * Callback interface that hands one RemotePushMessage result to its listener.
 */
package app.quasafen.callback;

/**
 * 消息结果回调
 */
public interface Callback {
    void onResult(RemotePushMessage message);
}
