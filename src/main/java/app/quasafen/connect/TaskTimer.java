/*
 * Tracks one Task: an id from a shared counter, its start time on TimerUtil's elapsed clock, a
 * deadline derived from the task's timeouts, retries left, and TimingStats with a history list.
 * The constructor derives these from the Task; the flags and timestamps start at false or 0.
 */
package app.quasafen.connect;

import com.dorvinia.cylavik.quasafen2.service.stn.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import app.quasafen.util.TimerUtil;

public final class TaskTimer {
    /**
     * getAndIncrement gives ids 0, 1, 2 and so on, distinct even across threads.
     */
    public static final AtomicLong ID_COUNTER = new AtomicLong(0L);
    public boolean cancelled;
    public Task task;
    public final long id;
    public long startTime;
    public long deadline;
    public long lastActive;
    public int retryLeft;
    public boolean finished;
    public long lastSent;
    public TimingStats currentStats;
    public List<TimingStats> history;

    public TaskTimer(Task task) {
        this.task = task;
        this.id = ID_COUNTER.getAndIncrement();
        this.startTime = TimerUtil.getElapsedTime();

        long baseTimeout = 10000L;
        Task t = this.task;
        long adjustedRetry;
        // The allowance is 10000 ms, plus the server process cost when that is positive: a cost of
        // 3000 gives 13000.
        if (t.getServerProcessCost() <= 0) {
            adjustedRetry = baseTimeout;
        } else {
            adjustedRetry = baseTimeout + t.getServerProcessCost();
        }

        int retryCount = this.task.getRetryCount();
        if (retryCount >= 0) {
            int retryAdjust = this.task.getRetryCount();
        }

        long totalTimeout = t.getTotalTimeout();
        // Takes the larger value: total timeout 8000 against allowance 13000 gives 13000.
        this.deadline = totalTimeout >= adjustedRetry ? totalTimeout : adjustedRetry;

        this.retryLeft = this.task.getRetryCount();
        this.finished = false;
        this.lastActive = 0L;
        this.lastSent = 0L;
        this.cancelled = false;
        this.history = new ArrayList<>();
        this.currentStats = new TimingStats();
        // The first stats object holds the absolute start time in dnsCost, not a cost.
        this.currentStats.dnsCost = this.startTime;
    }

    public static final class TimingStats {
        public long dnsCost;
        public long connectCost;
        public long sendCost;
        public long receiveCost;
        public long waitCost;
        public long serverCost;
        public long totalCost;
        public long retryCost;
        public long pushCost;
        public long idleCost;
        /**
         * Size and arrival time of the reply packet.
         */
        public long recvSize;
        public long recvTime;

        public TimingStats() {
            reset();
        }

        /**
         * Zeroes all twelve fields; the constructor relies on it for the initial values.
         */
        public final void reset() {
            dnsCost = 0L;
            connectCost = 0L;
            sendCost = 0L;
            receiveCost = 0L;
            waitCost = 0L;
            serverCost = 0L;
            totalCost = 0L;
            retryCost = 0L;
            pushCost = 0L;
            idleCost = 0L;
            recvSize = 0L;
            recvTime = 0L;
        }
    }
}
