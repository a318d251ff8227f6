/*
 * Gives each scheduler its own daemon Timer for delays and a task factory.
 */
package app.executor;

import java.util.Timer;

public abstract class TimerScheduler {

    public Timer timer = new Timer(true);

    public abstract ScheduledTask createTask(Runnable runnable);

}
