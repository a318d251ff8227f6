package app.net.speed;

import java.util.Comparator;

public final class SpeedComparator implements Comparator<HostSpeed> {
    public static final SpeedComparator INSTANCE = new SpeedComparator();

    @Override
    public int compare(HostSpeed hostSpeed, HostSpeed hostSpeed2) {
        // Fastest first. The difference is truncated to int, so speeds less than 1 apart compare
        // equal.
        return (int) (hostSpeed2.speed - hostSpeed.speed);
    }
}
