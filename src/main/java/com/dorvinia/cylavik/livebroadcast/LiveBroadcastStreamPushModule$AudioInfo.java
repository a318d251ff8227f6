/*
 * Holds a start and end time in milliseconds and carries them across a Parcel as two longs.
 */
package com.dorvinia.cylavik.livebroadcast;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveBroadcastStreamPushModule$AudioInfo implements Parcelable {

    public LiveBroadcastStreamPushModule$AudioInfo() {}

    /**
     * Both times default to 0, and nothing here keeps startTimeMs at or below endTimeMs.
     */
    public long startTimeMs;
    public long endTimeMs;


    public static final Creator<LiveBroadcastStreamPushModule$AudioInfo> CREATOR = new Creator<LiveBroadcastStreamPushModule$AudioInfo>() {
        @Override
        public LiveBroadcastStreamPushModule$AudioInfo createFromParcel(Parcel source) {
            return new LiveBroadcastStreamPushModule$AudioInfo(source);
        }

        @Override
        public LiveBroadcastStreamPushModule$AudioInfo[] newArray(int size) {
            return new LiveBroadcastStreamPushModule$AudioInfo[size];
        }
    };

    /**
     * The two longs are read in the order writeToParcel writes them, start then end, so changing
     * the order on one side alone swaps the times.
     */
    public LiveBroadcastStreamPushModule$AudioInfo(Parcel source) {
        startTimeMs = source.readLong();
        endTimeMs = source.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startTimeMs);
        dest.writeLong(endTimeMs);
    }
}
