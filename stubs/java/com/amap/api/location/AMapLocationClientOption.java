package com.amap.api.location;

/**
 * Stand-in for AMap's location SDK (not served by any registry this build reaches): the options
 * that {@link AMapLocationClient} reads. The interval repeats fixes while the client runs; the
 * others are kept so a fix can leave the address out when it is not wanted.
 */
public class AMapLocationClientOption {

    boolean needAddress = true;
    long httpTimeOut = 30000L;
    long interval = 2000L;
    boolean locationCacheEnable = true;

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long httpTimeOut) {
        this.httpTimeOut = httpTimeOut;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean locationCacheEnable) {
        this.locationCacheEnable = locationCacheEnable;
        return this;
    }
}
