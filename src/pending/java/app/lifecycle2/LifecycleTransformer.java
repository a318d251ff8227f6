package app.lifecycle2;

import io.reactivex.internal.operators.observable.ObservableTakeUntil;

import app.support.HttpClient2;

import v.a.f;
import v.a.g;

/**
 * Mirrors the upstream until the trigger emits, using ObservableTakeUntil. The trigger is fixed at
 * construction.
 */
public final class LifecycleTransformer
        implements g {
    public final v.a.c<?> trigger;

    public LifecycleTransformer(v.a.c<?> observable) {
        HttpClient2.checkNotNull(observable, "observable == null");
        this.trigger = observable;
    }

    @Override
    public f a(v.a.c upstream) {
        v.a.c<?> other = this.trigger;
        v.a.m.b.b.a(other, "other is null");
        return new ObservableTakeUntil(upstream, other);
    }

    /**
     * Two transformers are equal when their triggers are equal. hashCode uses the same field, so
     * the two stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        LifecycleTransformer that = (LifecycleTransformer) o;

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
