package app.sdk.core;

/**
 * Raw ThreadLocal whose value starts as boxed Integer zero on every thread.
 */
public final class IntegerThreadLocal extends ThreadLocal {
    @Override // java.lang.ThreadLocal
    public Object initialValue() {
        return 0;
    }
}
