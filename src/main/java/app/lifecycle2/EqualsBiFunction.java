/*
 * Combines two values into whether the second equals the first.
 */
package app.lifecycle2;

import io.reactivex.functions.BiFunction;

public final class EqualsBiFunction
        implements BiFunction {
    @Override
    public Object apply(Object first, Object second) throws Exception {
        return second.equals(first);
    }
}
