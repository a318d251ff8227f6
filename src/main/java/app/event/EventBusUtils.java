package app.event;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus: presenters and screens register here for the events that other parts
 * post.
 */
public final class EventBusUtils {

    private EventBusUtils() {
    }

    /**
     * A subscriber that is already registered stays registered once.
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Kept as the latest event of its type, so subscribers that register later still receive it.
     */
    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }
}
