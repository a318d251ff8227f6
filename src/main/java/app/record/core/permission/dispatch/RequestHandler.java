package app.record.core.permission.dispatch;

/**
 * The app-wide dispatcher of permission requests; callers create the one instance lazily.
 */
public class RequestHandler {
    public static volatile RequestHandler instance;

    public final HandlerHolder holder = new HandlerHolder();
}
