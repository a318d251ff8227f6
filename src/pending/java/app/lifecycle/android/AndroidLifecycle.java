package app.lifecycle.android;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.trello.rxlifecycle2.OutsideLifecycleException;
import com.trello.rxlifecycle2.android.ActivityEvent;

import app.lifecycle2.EqualsBiFunction;
import app.lifecycle2.LifecycleTransformer;
import app.lifecycle2.OutsideLifecyclePredicates;

import io.reactivex.internal.operators.observable.ObservableCombineLatest;
import io.reactivex.internal.operators.observable.ObservablePublishAlt;
import io.reactivex.internal.operators.observable.ObservableRefCount;

import java.util.concurrent.atomic.AtomicReference;

import app.support.HttpClient2;

import v.a.c;
import v.a.f;
import v.a.l.d_2;
import v.a.l.e;
import v.a.m.e.b.k;
import v.a.m.e.b.l;

public class AndroidLifecycle {
    /**
     * Maps the current event to the event that ends the binding. For example, CREATE and STOP map
     * to DESTROY, START and PAUSE to STOP, and RESUME to PAUSE.
     */
    public static final d_2<ActivityEvent, ActivityEvent> correspondingEvents = new d_2() {
        @Override
        public Object apply(Object event) throws Exception {
            ActivityEvent activityEvent = (ActivityEvent) event;

            ActivityEvent result = ActivityEvent.STOP;

            ActivityEvent destroy = ActivityEvent.DESTROY;

            switch (activityEvent) {
                case CREATE:
                    return destroy;
                case START:
                case PAUSE:
                    return result;
                case RESUME:
                    return ActivityEvent.PAUSE;
                case STOP:
                    return destroy;
                // After DESTROY there is no later event to wait for, so this throws instead of
                // returning one.
                case DESTROY:
                    throw new OutsideLifecycleException("Cannot bind to Activity lifecycle when outside of it.");
            }
            // Reached only by enum values the switch does not list.
            throw new UnsupportedOperationException("Binding to " + activityEvent + " not yet implemented");
        }
    };

    @CheckResult
    @NonNull
    public static LifecycleTransformer bindActivity(@NonNull c<ActivityEvent> lifecycle) {
        d_2<ActivityEvent, ActivityEvent> correspondingEvents = AndroidLifecycle.correspondingEvents;
        HttpClient2.checkNotNull(lifecycle, "lifecycle == null");
        HttpClient2.checkNotNull(correspondingEvents, "correspondingEvents == null");

        new AtomicReference<>();
        // Publish plus ref-count shares one subscription to the lifecycle between both combined
        // sources.
        ObservableRefCount observableRefCount = new ObservableRefCount<>(new ObservablePublishAlt(lifecycle));

        // The first source's events go through correspondingEvents. The second source is compared
        // against it by EqualsBiFunction.
        c cx1 = new l<>(observableRefCount, 1L).k(correspondingEvents);
        k cx2 = new k<>(observableRefCount, 1L);

        EqualsBiFunction equalsBiFunction = new EqualsBiFunction();

        v.a.m.b.b.a(cx1, "source1 is null");
        v.a.m.b.b.a(cx2, "source2 is null");
        v.a.m.b.b.a(equalsBiFunction, "f is null");
        v.a.m.b.a_2.a_3 combiner = new v.a.m.b.a_2.a_3<>(equalsBiFunction);
        int bufferSize = v.a.a_2.a;
        f[] sources = {cx1, cx2};
        v.a.m.b.b.a(sources, "sources is null");
        v.a.m.b.b.a(combiner, "combiner is null");
        v.a.m.b.b.b(bufferSize, "bufferSize");

        // Buffer size is double the value read above. delayError is false.
        c cb = new ObservableCombineLatest<>(sources, null, combiner, bufferSize << 1, false)
                .m(OutsideLifecyclePredicates.outsideLifecycleFilter);
        e truthPredicate = OutsideLifecyclePredicates.truthPredicate;

        v.a.m.b.b.a(truthPredicate, "predicate is null");

        // truthPredicate is applied to the combined Boolean results. They become the trigger for
        // the returned transformer.
        return new LifecycleTransformer(new v.a.m.e.b.c<>(cb, truthPredicate));
    }
}
