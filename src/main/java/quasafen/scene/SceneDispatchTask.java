/*
 * Runnable that carries one scene's end result. The queue posts it to the main thread, and run
 * hands the result to each callback registered under the scene's command id.
 */
package quasafen.scene;

import java.util.concurrent.LinkedBlockingQueue;

public final class SceneDispatchTask implements Runnable {
    public final int errType;
    public final int errCode;
    public final String errMsg;
    public final NetScene scene;
    public final QuasaFenSceneQueue queue;

    public SceneDispatchTask(QuasaFenSceneQueue queue, int errType, int errCode, String errMsg, NetScene scene) {
        this.queue = queue;
        this.errType = errType;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.scene = scene;
    }

    @Override
    public void run() {
        // Locks the queue object so delivery does not interleave with other code synchronized on
        // it. When no callbacks exist for the id, nothing happens.
        synchronized (this.queue) {
            // 通知该业务id下注册的所有回调
            LinkedBlockingQueue<SceneCallback> sceneCallbacks = this.queue.callbacks.get(this.scene.getCmdId());
            if (sceneCallbacks != null) {
                for (SceneCallback sceneCallback : sceneCallbacks) {
                    sceneCallback.onSceneEnd(this.errType, this.errCode, this.errMsg, this.scene);
                }
            }
        }
    }
}
