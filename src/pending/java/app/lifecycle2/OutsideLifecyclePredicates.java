package app.lifecycle2;

import com.trello.rxlifecycle2.OutsideLifecycleException;

import io.reactivex.internal.util.ExceptionHelper;

import v.a.l.d_2;
import v.a.l.e;

/**
 * Turns errors from the lifecycle mapping into values, and tests the resulting Boolean.
 */
public final class OutsideLifecyclePredicates {
    public static final d_2<Throwable, Boolean> outsideLifecycleFilter = new d_2() {
        @Override
        public Object apply(Object t) throws Exception {
            Throwable throwable = (Throwable) t;
            if (throwable instanceof OutsideLifecycleException) {
                return true;
            }

            // Only OutsideLifecycleException becomes true. Every other throwable still ends in a
            // throw.
            throw ExceptionHelper.d(throwable);
        }
    };
    /**
     * The Boolean itself is the test result. A null input fails on unboxing.
     */
    public static final e<Boolean> truthPredicate = new e() {
        @Override
        public boolean test(Object paramT) throws Exception {
            return (Boolean) paramT;
        }
    };
}
