package app.home.task;

import c0.a.a.a.a.e;

import app.platform.core.log.Logger;
import app.log.backend.QueuedLogger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shared start/finish logger; b and c write to the ==ALPHA== log, and a ignores its message.
 */
public final class LauncherLogger implements e {

    public static final LauncherLogger INSTANCE = new LauncherLogger();
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    @Override
    public void a(String s) {
    }

    @Override
    public void b() {
        ((QueuedLogger) Logger.getLogger("==ALPHA==")).log("LauncherStartup project start!", new Object[0]);
    }

    @Override
    public void c() {
        ((QueuedLogger) Logger.getLogger("==ALPHA==")).log("LauncherStartup project finish!", new Object[0]);
    }
}
