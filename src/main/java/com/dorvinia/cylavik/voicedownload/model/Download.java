/*
 * Describes one downloadable media item with audio attributes, together with the progress and
 * storage state of its download, and moves that record between Android components as a Parcelable.
 * The class is a plain field holder. writeToParcel and CREATOR's createFromParcel form a matched
 * pair that write and read every field in one fixed sequence. The only other behaviour is
 * toString, which prints a subset of the fields.
 */
package com.dorvinia.cylavik.voicedownload.model;

import android.os.Parcel;
import android.os.Parcelable;

import static app.text.AppUtils2.newBuilderWith;

public class Download implements Parcelable {

    public long id;

    public long programId;

    public long radioId;

    public String name;

    public long jockey;

    public int duration;

    public int createTime;

    public String file;

    public String formate;

    public int sampleRate;

    public int bitRate;

    public boolean stereo;

    public int size;

    public int currentSize;

    /**
     * 假的下载地址
     */
    public String fakeDownloadUrl;

    /**
     * 真实下载地址
     */
    public String realDownloadUrl;

    public long lastModifyTime;

    public int downloadStatus;

    public String downloadPath;

    public boolean isCompleted;

    public String tempPath;

    public String tempName;

    public int retryCount;

    public String thumbUrl;

    public String coverUrl;

    public int priority;

    /**
     * createFromParcel needs this no-argument constructor to make an empty record before it fills
     * in each field.
     */
    public Download() {

    }

    @Override
    public String toString() {
        // Covers id through downloadPath only; isCompleted, tempPath, tempName, retryCount,
        // thumbUrl, coverUrl and priority are left out of the text.
        StringBuilder sb = newBuilderWith("Download [id=").append(id).append(", programId=");
        sb.append(programId).append(", radioId=").append(radioId);
        sb.append(", name=").append(name).append(", jockey=").append(jockey);
        sb.append(", duration=").append(duration).append(", createTime=");
        sb.append(createTime).append(", file=").append(file).append(", formate=");
        sb.append(formate).append(", sampleRate=").append(sampleRate)
                .append(", bitRate=").append(bitRate);
        sb.append(", stereo=").append(stereo).append(", size=").append(size);
        sb.append(", fakeDownloadUrl=").append(fakeDownloadUrl).append(", realDownloadUrl=")
                .append(realDownloadUrl);
        sb.append(", currentSize=").append(currentSize).append(", lastModifyTime=")
                .append(lastModifyTime);
        sb.append(", downloadStatus=").append(downloadStatus).append(", downloadPath=");
        sb.append(downloadPath).append("]");
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: each write here has a matching read at the same position in
        // createFromParcel, 26 in all, with no tag or length around them. Inserting a field into
        // one list but not the other misaligns every later read, for example a long read from
        // where an int was written.
        dest.writeLong(id);
        dest.writeLong(programId);
        dest.writeLong(radioId);
        // String fields may be null; Parcel.writeString records null and readString gives null
        // back.
        dest.writeString(name);
        dest.writeLong(jockey);
        dest.writeInt(duration);
        dest.writeInt(createTime);
        dest.writeString(file);
        dest.writeString(formate);
        dest.writeInt(sampleRate);
        dest.writeInt(bitRate);
        // Booleans go over as int 1 or 0, and the reader accepts only 1 as true; the same holds
        // for isCompleted below.
        dest.writeInt(stereo ? 1 : 0);
        dest.writeInt(size);
        dest.writeInt(currentSize);
        dest.writeString(fakeDownloadUrl);
        dest.writeString(realDownloadUrl);
        dest.writeLong(lastModifyTime);
        dest.writeInt(downloadStatus);
        dest.writeString(downloadPath);
        dest.writeInt(isCompleted ? 1 : 0);
        dest.writeString(tempPath);
        dest.writeString(tempName);
        dest.writeInt(retryCount);
        dest.writeString(thumbUrl);
        dest.writeString(coverUrl);
        dest.writeInt(priority);
    }

    /**
     * Android finds this public static CREATOR field by name when unparcelling a Download, so its
     * name and modifiers must stay.
     */
    public static final Creator<Download> CREATOR = new Creator<Download>() {

        @Override
        public Download createFromParcel(Parcel in) {
            Download download = new Download();
            download.id = in.readLong();
            download.programId = in.readLong();
            download.radioId = in.readLong();
            download.name = in.readString();
            download.jockey = in.readLong();
            download.duration = in.readInt();
            download.createTime = in.readInt();
            download.file = in.readString();
            download.formate = in.readString();
            download.sampleRate = in.readInt();
            download.bitRate = in.readInt();
            download.stereo = in.readInt() == 1;
            download.size = in.readInt();
            download.currentSize = in.readInt();
            download.fakeDownloadUrl = in.readString();
            download.realDownloadUrl = in.readString();
            download.lastModifyTime = in.readLong();
            download.downloadStatus = in.readInt();
            download.downloadPath = in.readString();
            download.isCompleted = in.readInt() == 1;
            download.tempPath = in.readString();
            download.tempName = in.readString();
            download.retryCount = in.readInt();
            download.thumbUrl = in.readString();
            download.coverUrl = in.readString();
            download.priority = in.readInt();
            return download;
        }

        @Override
        public Download[] newArray(int size) {
            return new Download[size];
        }
    };
}
