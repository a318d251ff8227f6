/*
 * Observer that reacts to an emitted launch timestamp by clearing the stored crash timestamp when
 * it is zero, preparing the cache and dispatching a LogSyncTask that starts from that timestamp.
 * The subscription, error and completion callbacks do nothing, so the stream cannot be cancelled
 * from here.
 */
package app.startup.task.ext.logan;

import app.log.Logger;
import app.upload.UploadDispatcher;
import app.log.upload.retry.LogSyncTask;
import support.util.CacheUtils;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

// Observer that starts the re-upload of offline cached logs from the emitted timestamp
public class CacheReloadSubscriber implements Observer {

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(Object timestamp) {
        Long lastLanchTime = (Long) timestamp;
        // The comparison unboxes the Long, so a null emission throws a NullPointerException here.
        if (lastLanchTime == 0L) {
            Logger.setLastCrashTimestamp(0L);
        }

        Logger.getSink("LoganTask").info("开始日志离线缓存重传任务，获取时间戳 : " + lastLanchTime);
        // The cache is prepared before the sync task is dispatched, so the task finds it ready.
        CacheUtils.prepareCache();
        LogSyncTask syncTask = new LogSyncTask();
        syncTask.lastSyncTime = lastLanchTime.longValue();
        UploadDispatcher.getInstance().dispatch(syncTask);
    }

    @Override
    public void onError(Throwable error) {
    }

    @Override
    public void onComplete() {
    }

    /**
     * The consumer argument is not stored or used.
     */
    public CacheReloadSubscriber(ReloadConsumer consumer) {
        super();
    }
}
