package com.zentezo.im5.sdk.eventBus;

import android.os.Handler;
import android.os.Looper;

import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.sdk.executor.Schedulers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's own event bus: post(event) calls every @IM5Subscribe method of the registered objects
 * whose parameter accepts the event, on the thread its ThreadType names.
 */
public final class EventBus {

    private static final String TAG = "im5.EventBus";
    private static final EventBus instance = new EventBus();

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private Handler mainHandler;

    private EventBus() {
    }

    public static EventBus getDefault() {
        return instance;
    }

    public void register(Object subscriber) {
        for (Method method : subscriber.getClass().getMethods()) {
            IM5Subscribe subscribe = method.getAnnotation(IM5Subscribe.class);
            if (subscribe != null && method.getParameterTypes().length == 1) {
                subscriptions.add(new Subscription(subscriber, method, subscribe.threadType()));
            }
        }
    }

    public void post(final Object event) {
        for (final Subscription s : subscriptions) {
            if (!s.method.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            switch (s.threadType) {
                case MAIN:
                    mainHandler().post(() -> s.invoke(event));
                    break;
                case BACKGROUND:
                    Schedulers.singleExecutor.execute(() -> s.invoke(event));
                    break;
                case POSTING:
                default:
                    s.invoke(event);
                    break;
            }
        }
    }

    private synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final ThreadType threadType;

        Subscription(Object subscriber, Method method, ThreadType threadType) {
            this.subscriber = subscriber;
            this.method = method;
            this.threadType = threadType;
        }

        void invoke(Object event) {
            try {
                method.invoke(subscriber, event);
            } catch (InvocationTargetException e) {
                Logs.e(TAG, "subscriber " + method.getName() + " failed: " + e.getCause());
            } catch (IllegalAccessException e) {
                Logs.e(TAG, "subscriber " + method.getName() + " not accessible");
            }
        }
    }
}
