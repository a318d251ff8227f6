package com.amap.api.location;

/**
 * Stand-in for AMap's location SDK (not served by any registry this build reaches): one fix as
 * reported by {@link AMapLocationClient}. An error code of 0 means the fix holds a position.
 */
public class AMapLocation {

    private final int errorCode;
    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;

    public AMapLocation(int errorCode, double latitude, double longitude, String province, String city) {
        this.errorCode = errorCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
