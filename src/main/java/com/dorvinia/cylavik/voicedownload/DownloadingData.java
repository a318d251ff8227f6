/*
 * Carries a snapshot of one program's download progress through Android Parcels. writeToParcel
 * writes the five fields in a fixed order, and CREATOR reads them back in that same order. Both
 * lists must therefore change together, or every later value shifts. toString gives a one-line
 * summary built with newBuilderWith.
 */
package com.dorvinia.cylavik.voicedownload;

import android.os.Parcel;
import android.os.Parcelable;

import static app.text.AppUtils2.newBuilderWith;

/**
 * 下载数据
 */
public class DownloadingData implements Parcelable {
    public long programId;
    public int currentSize;
    public int size;
    public float speed;
    public boolean canNext;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = newBuilderWith("downloadingData [programId=");
        builder.append(programId).append(", currentSize=").append(currentSize);
        builder.append(", size=").append(size).append(", speed=").append(speed);
        builder.append(", canNext=").append(canNext).append("]");
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(programId);
        parcel.writeInt(currentSize);
        parcel.writeInt(size);
        parcel.writeFloat(speed);
        // canNext is written as int 1 or 0, and createFromParcel treats only 1 as true.
        parcel.writeInt(canNext ? 1 : 0);
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances, so its name
     * and modifiers must stay as they are.
     */
    public static final Creator<DownloadingData> CREATOR = new Creator<DownloadingData>() {
        @Override
        public DownloadingData createFromParcel(Parcel source) {
            DownloadingData downloadingData = new DownloadingData();
            downloadingData.programId = source.readLong();
            downloadingData.currentSize = source.readInt();
            downloadingData.size = source.readInt();
            downloadingData.speed = source.readFloat();
            downloadingData.canNext = source.readInt() == 1;
            return downloadingData;
        }

        @Override
        public DownloadingData[] newArray(int size) {
            return new DownloadingData[size];
        }
    };
}
