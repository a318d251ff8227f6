/*
 * Enumerates effect playback modes and makes them Parcelable. Each constant is written as its int
 * value and rebuilt by indexing values() with that int.
 */
package com.dorvinia.cylavik.livebroadcast;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 效果播放模式，循环播放或者一次播放.
 */

   public enum LiveBroadcastAudioData$EffectPlayerType implements Parcelable
    {
        STARTPOINT(0),
        ONECYCLE(1),
        unknown(2);
        LiveBroadcastAudioData$EffectPlayerType(int value)
        {
            this.value = value;
        }
        public int value;


       public static final Creator<LiveBroadcastAudioData$EffectPlayerType> CREATOR = new Creator<LiveBroadcastAudioData$EffectPlayerType>()
       {
           @Override
           public LiveBroadcastAudioData$EffectPlayerType createFromParcel(Parcel source)
           {
               // Indexing values() with the stored int round-trips only because each value equals
               // the constant's ordinal (STARTPOINT 0, ONECYCLE 1, unknown 2). An int outside 0 to
               // 2 throws ArrayIndexOutOfBoundsException.
               return values()[source.readInt()];
           }

           @Override
           public LiveBroadcastAudioData$EffectPlayerType[] newArray(int size)
           {
               return new LiveBroadcastAudioData$EffectPlayerType[size];
           }
       };

       @Override
       public int describeContents()
       {
           return 0;
       }

       @Override
       public void writeToParcel(Parcel dest, int flags)
       {
           dest.writeInt(value);
       }


   }
