/*
 * Condition that gives up on a scene that has not returned. It cancels the scene, removes it from
 * the queue, and ends it with error type 3 and code -1.
 */
package quasafen.scene;

import app.util.Condition;

public final class SceneTimeoutTask implements Condition {
    public final NetScene scene;
    public final QuasaFenSceneQueue queue;

    public SceneTimeoutTask(QuasaFenSceneQueue queue, NetScene scene) {
        this.queue = queue;
        this.scene = scene;
    }

    @Override
    public boolean execute() {
        SceneTaskWrapper.LOG.debug("scene not return, cmdId={}, canceled", this.scene.getCmdId());
        this.scene.cancel();
        this.queue.removeScene(this.scene);
        // Because removeScene has already run, the removal inside onSceneEnd finds nothing and
        // returns false.
        this.queue.onSceneEnd(3, -1, "doScene failed", this.scene);
        return false;
    }
}
