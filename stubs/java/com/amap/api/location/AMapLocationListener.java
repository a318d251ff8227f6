package com.amap.api.location;

/**
 * Stand-in for AMap's location SDK (not served by any registry this build reaches): receives the
 * fixes that {@link AMapLocationClient} reports.
 */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
