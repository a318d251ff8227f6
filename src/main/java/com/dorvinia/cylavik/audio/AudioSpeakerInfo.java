/*
 * Carries a speaker's id, type and name between Android components as a Parcelable, with CREATOR
 * rebuilding each instance through the Parcel constructor.
 */
package com.dorvinia.cylavik.audio;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioSpeakerInfo implements Parcelable {
  public static final Creator<AudioSpeakerInfo> CREATOR = new Creator<AudioSpeakerInfo>() {
    public AudioSpeakerInfo createFromParcel(Parcel parcel) {
      return new AudioSpeakerInfo(parcel);
    }

    public AudioSpeakerInfo[] newArray(int size) {
      return new AudioSpeakerInfo[size];
    }
  };
  public long speakerId;
  public int speakerType;
  public String speakerName;

  public AudioSpeakerInfo() {
  }

  /**
   * Reads the fields in the exact order writeToParcel writes them (long, int, String); changing
   * the order on either side corrupts every value read after it.
   */
  public AudioSpeakerInfo(Parcel parcel) {
    speakerId = parcel.readLong();
    speakerType = parcel.readInt();
    speakerName = parcel.readString();
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(speakerId);
    dest.writeInt(speakerType);
    dest.writeString(speakerName);
  }
}
