/*
 * Applies a lifecycle trigger to a stream with takeUntil: the stream mirrors its source until the
 * trigger emits, then completes. Two transformers are equal when their triggers are equal.
 */
package app.lifecycle2;

import io.reactivex.internal.operators.observable.ObservableTakeUntil;

import app.support.HttpHelper;

import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observable;
import io.reactivex.internal.functions.ObjectHelper;

public final class LifecycleTransformer
        implements ObservableTransformer {
    public final Observable<?> trigger;

    public LifecycleTransformer(Observable<?> observable) {
        HttpHelper.checkNotNull(observable, "observable == null");
        this.trigger = observable;
    }

    @Override
    public ObservableSource apply(Observable upstream) {
        Observable<?> other = this.trigger;
        ObjectHelper.requireNonNull(other, "other is null");
        // Each call wraps the given upstream with the same stored trigger, so one transformer can
        // bind many streams.
        return new ObservableTakeUntil(upstream, other);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        LifecycleTransformer that = (LifecycleTransformer) o;

        // Equality and hash code both depend only on the trigger, which keeps them consistent.
        return this.trigger.equals(that.trigger);
    }

    @Override
    public int hashCode() {
        return this.trigger.hashCode();
    }

    @Override
    public String toString() {
        return "LifecycleTransformer{observable=" + this.trigger + '}';
    }
}
