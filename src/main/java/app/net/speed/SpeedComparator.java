package app.net.speed;

import java.util.Comparator;

public final class SpeedComparator implements Comparator<HostSpeed> {
    public static final SpeedComparator INSTANCE = new SpeedComparator();

    @Override
    public int compare(HostSpeed hostSpeed, HostSpeed hostSpeed2) {
        // Fastest first. Speeds are compared directly, so fractional differences are kept.
        return Double.compare(hostSpeed2.speed, hostSpeed.speed);
    }
}
