/*
 * Holds the details of the item currently playing: text labels, previous/next availability flags,
 * and numeric rate, position, duration, id, size and flag values. It travels between Android
 * components as a Parcelable. A Parcel stores values without field names, so writeToParcel and
 * CREATOR.createFromParcel must handle the same fields, in the same order, with the same types.
 * toString prints the same fields for logging.
 */
package com.dorvinia.audio.player.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.text.AppUtils2;

public class PlayingData implements Parcelable {
  /**
   * These defaults apply only to a freshly constructed instance; createFromParcel overwrites every
   * field from the parcel.
   */
  public boolean allowHeadsetWire = true;
  public String waveband = "";
  public String voiceName = "";
  public String groupCover = "";
  public boolean hasPre = true;
  public boolean hasNext = true;
  public String voiceJokeyName = "";
  public int rate;
  public int position;
  public int duration;
  public long voiceId;
  public int serverSize;
  public int audioFlag;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    StringBuilder builder = AppUtils2.newBuilderWith("PlayingData{waveband='");
    AppUtils2.appendStringCharString(builder, this.waveband, '\'', ", voice_name='");
    AppUtils2.appendStringCharString(builder, this.voiceName, '\'', ", voice_jokey_name='");
    AppUtils2.appendStringCharString(builder, this.voiceJokeyName, '\'', ", allowHeadsetWire=");
    builder.append(this.allowHeadsetWire);
    builder.append(", rate=");
    builder.append(this.rate);
    builder.append(", group_cover='");
    AppUtils2.appendStringCharString(builder, this.groupCover, '\'', ", hasNext=");
    builder.append(this.hasNext);
    builder.append(", hasPre=");
    builder.append(this.hasPre);
    builder.append(", position=");
    builder.append(this.position);
    builder.append(", duration=");
    builder.append(this.duration);
    builder.append(", voice_id=");
    builder.append(this.voiceId);
    builder.append(", serverSize=");
    builder.append(this.serverSize);
    builder.append(", audioFlag=");
    return AppUtils2.appendIntChar(builder, this.audioFlag, '}');
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.waveband);
    dest.writeString(this.voiceName);
    dest.writeString(this.voiceJokeyName);
    // Booleans travel as the ints 1 or 0, and the reader treats only 1 as true, so any other value
    // reads back as false.
    dest.writeInt(this.allowHeadsetWire ? 1 : 0);
    dest.writeInt(this.rate);
    dest.writeString(this.groupCover);
    dest.writeInt(this.hasNext ? 1 : 0);
    dest.writeInt(this.hasPre ? 1 : 0);
    dest.writeInt(this.position);
    dest.writeInt(this.duration);
    // voiceId is the only long field; reading it back with readInt would misalign every value read
    // after it.
    dest.writeLong(this.voiceId);
    dest.writeInt(this.serverSize);
    dest.writeInt(this.audioFlag);
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them, so a new field must be added at
   * the same position in both methods.
   */
  public static final Parcelable.Creator<PlayingData> CREATOR = new Parcelable.Creator() {
    @Override
    public Object createFromParcel(Parcel in) {
      PlayingData p = new PlayingData();
      // readString returns null if null was written, and the fields are public, so the
      // empty-string defaults do not guarantee non-null strings after unparceling.
      p.waveband = in.readString();
      p.voiceName = in.readString();
      p.voiceJokeyName = in.readString();
      p.allowHeadsetWire = in.readInt() == 1;
      p.rate = in.readInt();
      p.groupCover = in.readString();
      p.hasNext = in.readInt() == 1;
      p.hasPre = in.readInt() == 1;
      p.position = in.readInt();
      p.duration = in.readInt();
      p.voiceId = in.readLong();
      p.serverSize = in.readInt();
      p.audioFlag = in.readInt();
      return p;
    }

    @Override
    public Object[] newArray(int size) {
      return new PlayingData[size];
    }
  };
}
