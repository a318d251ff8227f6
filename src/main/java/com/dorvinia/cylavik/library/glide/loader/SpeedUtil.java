/*
 * Keeps a process-wide running average of reported request costs; CommonResizeRule reads it to
 * decide whether to halve image sizes.
 */
package com.dorvinia.cylavik.library.glide.loader;

import app.util.Logger;
import app.util.NetworkUtils;

/**
 * 用于记录记录网速变化
 */
public class SpeedUtil {
    public volatile static SpeedUtil mInstance;
    public long cost;
    public long costSum;
    public int times;

    public static SpeedUtil getInstance() {
        if (mInstance == null) {
            synchronized (SpeedUtil.class) {
                if (mInstance == null) {
                    mInstance = new SpeedUtil();
                }
            }
        }
        return mInstance;
    }

    public int getCores() {
        int netWorkType = NetworkUtils.getNetworkType();
        int cores = Runtime.getRuntime().availableProcessors();
        if (1 == netWorkType || 2 == netWorkType) {
            return 3;
        } else {
            return Math.max(3, cores);

        }
    }

    /**
     * Returns 0 until setCost has been called.
     */
    public long getCost() {
        Logger.debug("getCost costAvg=%s", cost);
        return cost;
    }

    public void setCost(long cost) {
        // The window restarts once more than getCores() samples are held: with getCores() at 3,
        // calls one to four average together, and the fifth starts over at times 1.
        if (times > getCores()) {
            times = 0;
            costSum = 0;
        }
        times++;
        costSum += cost;
        this.cost = costSum / times;
        Logger.debug("setSpeedAndCost costAvg=%s,cost=%s,times=%s", this.cost, cost, times);
    }
}
