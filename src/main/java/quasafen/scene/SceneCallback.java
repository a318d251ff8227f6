package quasafen.scene;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Implemented by the queue and by callbacks registered per cmdId in it.
 */
@Deprecated()
public interface SceneCallback<T extends GeneratedMessageLite> {
    /**
     * @param errType  错误类型
     * @param errCode  错误码
     * @param errMsg   错误消息
     * @param netScene 执行场景
     */
    void onSceneEnd(int errType, int errCode, String errMsg, NetScene<T> netScene);
}
