/*
 * Classifies each request by reply size and elapsed time, marks the outcome in a 10-slot BitSet
 * ring, and moves an integer state among 1, 2 and 3 using a streak counter and the count of set
 * slots. The window is rebuilt on the first record, after 300000 ms of the elapsed clock, or after
 * a state change clears windowStart. record has no synchronization.
 */
package app.quasafen.connect;

import com.dorvinia.cylavik.quasafen2.service.stn.INetHook;

import java.util.BitSet;

import app.quasafen.util.TimerUtil;

/**
 * 网络质量监控器 , 采用滑动窗口 记录网络质量 ，并得出一个网络质量状态
 */
public final class NetQualityMonitor {
    // 窗口数量 10
    public final int capacity;

    // 滑动窗口
    public BitSet window;

    /**
     * Starts at 1; record moves 1 to 2 or 3, and both 2 and 3 return only to 1.
     */
    public int state;
    public int failCount;
    public long lastFailTime;
    public long windowStart;
    /**
     * -1 so the first record advances to slot 0.
     */
    public int cursor;

    public INetHook netHook;

    public NetQualityMonitor(INetHook hook) {
        netHook = hook;
        capacity = 10;
        state = 1;
        failCount = 0;
        lastFailTime = 0L;
        windowStart = 0L;
        cursor = -1;
        window = new BitSet(capacity);
        // All slots start set, so from a fresh window four failures (10 set slots down to 6) drop
        // state 1 to 3.
        window.set(0, capacity);
    }

    /**
     * 记录监控数据
     */
    public final void record(String uri, int size, long time) {
        // -1: failed, 0: slower than the limit for its size, 1-4: within the limit of its size class
        int result = (size != -1 && time != 0L) ? 0 : -1;

        int netType = netHook.getNetType();
        if (result == 0) {
            // netType 2 uses limits of 1000/3000/5000/7000 ms instead of 500/2000/4000/6000.
            int b1 = 2 != netType ? 500 : 1000;
            int b2 = 2 != netType ? 2000 : 3000;
            int b3 = 2 != netType ? 4000 : 5000;
            int b4 = 2 != netType ? 6000 : 7000;
            // Example: size 5000 with time 1500 on another net type falls in the up-to-10240
            // class, limit 2000, giving 2; time 2500 gives 0.
            if (size < 3072) {
                result = (time <= b1) ? 1 : 0;
            } else if (size <= 10240) {
                result = (time <= b2) ? 2 : 0;
            } else if (size <= 30720) {
                result = (time <= b3) ? 3 : 0;
            } else {
                result = (time <= b4) ? 4 : 0;
            }
        }

        // From state 3 the new window starts empty, otherwise full, so elapsed time alone cannot
        // lift state 3 back to 1.
        if (windowStart == 0L || TimerUtil.getElapsedTime() - windowStart > 300000L) {
            windowStart = TimerUtil.getElapsedTime();
            cursor = -1;
            if (state == 3) {
                window.clear();
            } else {
                window.set(0, capacity);
            }
        }

        // Wraps after slot 9, overwriting the oldest outcome.
        if (++cursor >= capacity) {
            cursor = 0;
        }

        // Only -1 clears a slot and resets both counters in any state; other results set the slot
        // and touch the counters only in state 1.
        switch (result) {
            case 1:
                if (state == 1) {
                    failCount++;
                }
                window.set(cursor);
                break;
            case 2:
            case 3:
            case 4:
                if (state == 1) {
                    lastFailTime = TimerUtil.getElapsedTime();
                }
                if (state == 1) {
                    failCount++;
                }
                window.set(cursor);
                break;
            case 0:
                if (state == 1) {
                    failCount = 0;
                    lastFailTime = 0L;
                }
                window.set(cursor);
                break;
            case -1:
                lastFailTime = 0L;
                failCount = 0;
                window.clear(cursor);
                break;
        }

        switch (state) {
            case 1:
                // This return skips the windowStart reset, keeping the current window.
                if (failCount >= 10 && TimerUtil.getElapsedTime() - lastFailTime <= 300000L) {
                    state = 2;
                    return;
                } else {
                    if (window.cardinality() > 6) {
                        return;
                    }
                    state = 3;
                    break;
                }
            case 2:
                // Counters change in state 2 only on a -1 result, so only that returns the state
                // to 1.
                if (failCount == 0 && lastFailTime == 0L) {
                    state = 1;
                }
                return;
            case 3:
                if (window.cardinality() <= 6) {
                    return;
                }
                state = 1;
                break;
            default:
                return;
        }

        // Reached only on a move into 3 or from 3 back to 1; zero forces the next record to
        // rebuild the window.
        windowStart = 0L;
    }
}
