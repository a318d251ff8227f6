/*
 * Static holder of cost samples: a history deque, a separate snapshot Sample and a lastUpdate
 * value that starts at 0.
 */
package app.quasafen.connect;

import java.util.Deque;
import java.util.LinkedList;

public final class StatsHolder {
    public static final StatsHolder INSTANCE = new StatsHolder();

    public static Deque<Sample> history = new LinkedList<>();
    public static Sample snapshot = new Sample();
    public static Sample current;
    public static long lastUpdate = 0L;

    static {
        // current and the first history entry are the same object, so changes through current show
        // up in history.
        current = new Sample();
        history.add(current);
    }

    public static final class Sample {
        public long dnsCost = 0L;
        public long connectCost = 0L;
        public long sendCost = 0L;
        public long receiveCost = 0L;
        public long waitCost = 0L;
        public long serverCost = 0L;
        public long totalCost = 0L;
    }
}
