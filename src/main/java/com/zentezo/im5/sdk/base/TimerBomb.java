package com.zentezo.im5.sdk.base;

import com.zentezo.im5.netadapter.utils.Trigger;

/**
 * Runs its executor once, time milliseconds after it is made, unless cancelled first.
 */
public class TimerBomb {

    private final Trigger trigger;

    public TimerBomb(final TimerBombExecutor executor, int time) {
        trigger = new Trigger(() -> {
            executor.execute();
            return false;
        }, time);
    }

    public void cancel() {
        trigger.cancel();
    }
}
