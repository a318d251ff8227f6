/*
 * Base for one network request. It tracks the request's task wrapper, cancel flag, start time and
 * command id. cancel detaches the wrapper and stops the task wherever it is: still in the proxy's
 * local queue, or already handed to the remote NetService. Subclasses supply getCmdId, which the
 * queue uses for logging and for looking up callbacks.
 */
package quasafen.scene;

import android.os.RemoteException;

import com.google.protobuf.GeneratedMessageLite;
import com.dorvinia.cylavik.quasafen2.remote.QuasaFenSvcProxy;

import app.util.DeviceUtils;
import app.net.callback.ResponseCallback;
import app.quasafen.remote.NetService;
import app.quasafen.util.TimerUtil;

/**
 * <pre>
 * 场景抽象类
 * 场景指的是一次网络请求.
 * </pre>
 */
@Deprecated()
public abstract class NetScene<T extends GeneratedMessageLite> implements ResponseCallback {

    public SceneCallback<T> callback;

    /**
     * 请求与响应
     */
    public NetSceneReqResp<T> reqResp;

    /**
     * 与之相关的封装任务
     */
    public SceneTaskWrapper taskWrapper;

    /**
     * 是否取消
     */
    public boolean canceled = false;
    /**
     * 开始时间
     */
    public long startTime = DeviceUtils.getElapsedRealtime();

    /**
     * 业务id
     */
    public int cmdId = -99;

    public NetScene() {
    }

    /**
     * 取消
     */
    public void cancel() {
        SceneTaskWrapper taskWrapper = this.taskWrapper;
        // Nulling the field before the checks means a second cancel finds no wrapper and only sets
        // the flag.
        this.taskWrapper = null;
        if (taskWrapper != null && !this.canceled) {
            // Clearing both weak references first means a later reportStatus delivers nothing to
            // the callback and sendData returns failure.
            taskWrapper.requestRef.clear();
            taskWrapper.callbackRef.clear();

            boolean isNotExist = QuasaFenSvcProxy.INSTANCE.getTaskQueue().remove(taskWrapper);
            // A true result means the task was still queued locally and never reached the service.
            // reportStatus(-1, ...) then ends it, and the wrapper falls back to its stored
            // "taskId" property.
            if (isNotExist) {
                try {
                    taskWrapper.reportStatus(-1, -1, -1);
                } catch (RemoteException e) {
                    TimerUtil.INSTANCE.getLogger().error("cancel quasafen task wrapper in client, should not catch RemoteException", e);
                }
            } else {
                // 在 remote service 中找到, 此时取消
                try {
                    NetService service = QuasaFenSvcProxy.INSTANCE.getNetService().get();
                    if (service != null) {
                        // Otherwise the remote service is asked to cancel, using the id stored in
                        // the wrapper's properties.
                        service.cancel(taskWrapper.getProperties().getInt("taskId"));
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    TimerUtil.INSTANCE.getLogger().warn("cancel quasafen task wrapper in remote service failed, I'll make quasafen TaskWrapper.onTaskEnd");
                }
            }
        }
        // Set on every path, including when no wrapper was attached.
        this.canceled = true;
    }

    /**
     * 子类需要返回业务id
     */
    public abstract int getCmdId();
}
