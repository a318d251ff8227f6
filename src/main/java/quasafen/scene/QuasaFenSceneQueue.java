/*
 * Process-wide registry of running scenes, plus callbacks keyed by command id. When a scene ends,
 * onSceneEnd marks it canceled, logs its elapsed time, removes and disposes its trigger, and posts
 * a SceneDispatchTask to the main thread. That task notifies every callback registered for the
 * scene's command id.
 */
package quasafen.scene;

import com.dorvinia.cylavik.quasafen2.remote.QuasaFenSvcProxy;

import app.util.DeviceUtils;
import app.util.ConditionTrigger;
import app.quasafen.util.TimerUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

@Deprecated()
public class QuasaFenSceneQueue implements SceneCallback {
    /**
     * Maps each running scene to its trigger; removeScene disposes the trigger when it drops the
     * entry.
     */
    public ConcurrentHashMap<NetScene, ConditionTrigger> sceneTasks = new ConcurrentHashMap();
    public ConcurrentHashMap<Integer, LinkedBlockingQueue<SceneCallback>> callbacks = new ConcurrentHashMap();
    public ConditionTrigger idleTask = new ConditionTrigger(CleanupTask.INSTANCE, false, false);

    private QuasaFenSceneQueue() {
    }

    @Override
    public void onSceneEnd(int errType, int errCode, String errMsg, NetScene netScene) {
        netScene.canceled = true;
        // Elapsed time is the current elapsed realtime minus the value recorded when the scene was
        // constructed.
        SceneTaskWrapper.LOG.info("QuasaFenSceneQueue end: cmdId={}, time={}, errType={}, errCode={}, errMsg={}", netScene.getCmdId(), Long.valueOf(DeviceUtils.getElapsedRealtime() - netScene.startTime), Integer.valueOf(errType), Integer.valueOf(errCode), errMsg);
        removeScene(netScene);
        TimerUtil.scheduleTask(AndroidSchedulers.mainThread(), new SceneDispatchTask(this, errType, errCode, errMsg, netScene));
    }

    @Override
    public void finalize() throws Throwable {
        QuasaFenSvcProxy.INSTANCE.resetService();
        super.finalize();
    }

    public final boolean removeScene(NetScene netScene) {
        ConditionTrigger condition = this.sceneTasks.remove(netScene);
        if (condition != null) {
            condition.dispose();
            return true;
        }
        // Returns false when the scene was already removed, as happens after a timeout has removed
        // it.
        return false;
    }

    /**
     * 单例持有者
     */
    public static class Holder {
        /**
         * Built on first access to Holder, which gives a lazy singleton without explicit locking.
         */
        public static final QuasaFenSceneQueue INSTANCE = new QuasaFenSceneQueue();
    }
}
