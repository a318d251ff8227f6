package app.startup.task.ext.logan;

import app.log.Logger;

public class ReloadConsumer implements v.a.l.c {

    @Override
    public void accept(Object lastLaunchTime) throws Exception {
        // The accepted value is unused; every call subscribes a new CacheReloadSubscriber.
        Logger.subscribe(new CacheReloadSubscriber(this));
    }

    public ReloadConsumer(LoganTask task) {
        super();
    }
}
