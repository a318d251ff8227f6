package com.ixdetec.bqmmsdk.bean;

/**
 * A cached web GIF: its guid, the package folder it lies in, frame count and last visit time.
 */
public class WebGifInfo {

    /** Row id in the local database. */
    private int id;
    private String gifGuid;
    private String packageGuid;
    private int gifFrameCount;
    private long lastVisitTime;

    public String getGifGuid() {
        return gifGuid;
    }

    public void setGifGuid(String gifGuid) {
        this.gifGuid = gifGuid;
    }

    public String getPackageGuid() {
        return packageGuid;
    }

    public void setPackageGuid(String packageGuid) {
        this.packageGuid = packageGuid;
    }

    public int getGifFrameCount() {
        return gifFrameCount;
    }

    public void setGifFrameCount(int gifFrameCount) {
        this.gifFrameCount = gifFrameCount;
    }

    public long getLastVisitTime() {
        return lastVisitTime;
    }

    public void setLastVisitTime(long lastVisitTime) {
        this.lastVisitTime = lastVisitTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
