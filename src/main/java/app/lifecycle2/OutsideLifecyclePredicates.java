/*
 * Holds the two functions bindActivity uses to turn its comparison stream into an end signal.
 */
package app.lifecycle2;

import com.trello.rxlifecycle2.OutsideLifecycleException;

import io.reactivex.internal.util.ExceptionHelper;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

public final class OutsideLifecyclePredicates {
    /**
     * Treats binding outside the lifecycle as an immediate match by returning true. Any other
     * error is rethrown, wrapped when needed.
     */
    public static final Function<Throwable, Boolean> outsideLifecycleFilter = new Function() {
        @Override
        public Object apply(Object t) throws Exception {
            Throwable throwable = (Throwable) t;
            if (throwable instanceof OutsideLifecycleException) {
                return true;
            }

            throw ExceptionHelper.wrapOrThrow(throwable);
        }
    };
    /**
     * Lets only true comparisons through, so false ones never fire the trigger.
     */
    public static final Predicate<Boolean> truthPredicate = new Predicate() {
        @Override
        public boolean test(Object value) throws Exception {
            return (Boolean) value;
        }
    };
}
