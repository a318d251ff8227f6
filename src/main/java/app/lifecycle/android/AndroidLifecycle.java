/*
 * Builds a trigger that ends a bound stream at the activity event that closes the one current when
 * binding began. The lifecycle stream is shared, and its first event is mapped through
 * correspondingEvents to a target. Each later event is compared with that target. The first match,
 * or an OutsideLifecycleException, makes the trigger emit, and LifecycleTransformer then completes
 * the bound stream.
 */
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

import app.support.HttpHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.operators.observable.ObservableSkip;
import io.reactivex.internal.operators.observable.ObservableTake;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.Flowable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableFilter;

public class AndroidLifecycle {
    /**
     * Maps each event to the one that closes it: CREATE and STOP to DESTROY, START and PAUSE to
     * STOP, RESUME to PAUSE. DESTROY throws OutsideLifecycleException, which bindActivity turns
     * into an immediate end. Any other value throws UnsupportedOperationException.
     */
    public static final Function<ActivityEvent, ActivityEvent> correspondingEvents = new Function() {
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
                case DESTROY:
                    throw new OutsideLifecycleException("Cannot bind to Activity lifecycle when outside of it.");
            }
            throw new UnsupportedOperationException("Binding to " + activityEvent + " not yet implemented");
        }
    };

    @CheckResult
    @NonNull
    public static LifecycleTransformer bindActivity(@NonNull Observable<ActivityEvent> lifecycle) {
        Function<ActivityEvent, ActivityEvent> correspondingEvents = AndroidLifecycle.correspondingEvents;
        HttpHelper.checkNotNull(lifecycle, "lifecycle == null");
        HttpHelper.checkNotNull(correspondingEvents, "correspondingEvents == null");

        new AtomicReference<>();
        // Publish with ref count keeps a single subscription to lifecycle, shared by both branches
        // below, so the first event and the later ones come from the same run.
        ObservableRefCount observableRefCount = new ObservableRefCount<>(new ObservablePublishAlt(lifecycle));

        // cx1 emits only the target for the first event, and cx2 emits every event after it.
        // Example: a first event of RESUME gives target PAUSE, and a later PAUSE from cx2 then
        // compares equal.
        Observable cx1 = new ObservableTake<>(observableRefCount, 1L).map(correspondingEvents);
        ObservableSkip cx2 = new ObservableSkip<>(observableRefCount, 1L);

        EqualsBiFunction equalsBiFunction = new EqualsBiFunction();

        ObjectHelper.requireNonNull(cx1, "source1 is null");
        ObjectHelper.requireNonNull(cx2, "source2 is null");
        ObjectHelper.requireNonNull(equalsBiFunction, "f is null");
        Function combiner = Functions.toFunction(equalsBiFunction);
        int bufferSize = Flowable.bufferSize();
        ObservableSource[] sources = {cx1, cx2};
        ObjectHelper.requireNonNull(sources, "sources is null");
        ObjectHelper.requireNonNull(combiner, "combiner is null");
        ObjectHelper.verifyPositive(bufferSize, "bufferSize");

        // combineLatest emits only once both sides hold a value, with a buffer of twice
        // Flowable.bufferSize() and without delaying errors. Because cx1 emits once, every later
        // event is compared with that one target.
        Observable cb = new ObservableCombineLatest<>(sources, null, combiner, bufferSize << 1, false)
                .onErrorReturn(OutsideLifecyclePredicates.outsideLifecycleFilter);
        Predicate truthPredicate = OutsideLifecyclePredicates.truthPredicate;

        ObjectHelper.requireNonNull(truthPredicate, "predicate is null");

        // Only true comparisons pass, so the trigger emits at the first match.
        return new LifecycleTransformer(new ObservableFilter<>(cb, truthPredicate));
    }
}
