/*
 * Passes values equal to the stored value, using the tested value's equals, so a null tested value
 * throws.
 */
package app.lifecycle2;

import io.reactivex.functions.Predicate;

public final class EqualsPredicate<T>
        implements Predicate<T> {
    public final T value;

    public EqualsPredicate(T value) {
        this.value = value;
    }

    @Override
    public boolean test(T t) throws Exception {
        return t.equals(this.value);
    }
}
