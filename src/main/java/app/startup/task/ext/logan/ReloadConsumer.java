/*
 * Each accepted value is ignored; a new CacheReloadSubscriber is subscribed to Logger, which
 * starts the cached log re-upload.
 */
package app.startup.task.ext.logan;

import app.log.Logger;
import io.reactivex.functions.Consumer;

public class ReloadConsumer implements Consumer {

    @Override
    public void accept(Object lastLaunchTime) throws Exception {
        Logger.subscribe(new CacheReloadSubscriber(this));
    }

    public ReloadConsumer(LoganTask task) {
        super();
    }
}
