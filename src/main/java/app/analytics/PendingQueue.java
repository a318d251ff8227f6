/*
 * Holds calls made to AnalyticsAgent before it is ready, each kept as a task that repeats the
 * original call when run. AnalyticsAgent locks this object while reading or changing pending, and
 * notifying marks a flush in progress.
 */
package app.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PendingQueue {

    public List<PendingTask> pending = new ArrayList<>();
    public AtomicBoolean notifying = new AtomicBoolean(false);

    public static abstract class PendingTask {
        public final Context context;

        /**
         * The constructor is private, so only the nested task types can extend this class.
         */
        private PendingTask(Context context) {
            this.context = context;
        }

        public abstract void run();
    }

    public static class PendingEvent extends PendingTask {
        public final String eventId;
        public final String label;
        public final int accType;
        public final int policyMode;

        public PendingEvent(Context context, String eventId, String label, int accType, int policyMode) {
            super(context);
            this.eventId = eventId;
            this.label = label;
            this.accType = accType;
            this.policyMode = policyMode;
        }

        @Override
        public void run() {
            // Replays the call with the same arguments. It runs only from flushPendingTasks after
            // its ready check, so this call posts instead of queueing again.
            AnalyticsAgent.postEventInfo(context, eventId, label, accType, policyMode);
        }
    }

    public static class PendingClientData extends PendingTask {

        public PendingClientData(Context context) {
            super(context);
        }

        @Override
        public void run() {
            AnalyticsAgent.postClientData(context);
        }
    }
}
