package app.lifecycle2;

public final class EqualsBiFunction
        implements v.a.l.b {
    /**
     * Returns a Boolean comparing second to first. A null second throws.
     */
    @Override
    public Object a(Object first, Object second) throws Exception {
        return second.equals(first);
    }
}
