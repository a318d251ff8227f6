/*
 * Holds the audio capture and processing settings for a live broadcast and carries them through a
 * Parcel. Three ints (buffer size, sample rate, channel count) are written first, then eight flags
 * of one byte each. Reading follows the exact write order, so any added field must take the same
 * position on both sides.
 */
package com.dorvinia.cylavik.livebroadcast;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.cylavik.soundconsole.LZSoundConsole;

import app.core.media.engine.NativeInit;

public class LiveBroadcastController implements Parcelable
{

    /**
     * Defaults are 2048 for bufferSize, 44100 for sampleRate and two channels.
     */
    public int bufferSize = 2 * 1024;
    public int sampleRate = 44100;
    public int channelCount = 2;

    public boolean denoiseEnabled = false;
    public boolean agcEnabled = false;  //自动增益控制，校正声音避免忽大忽小或者噪音太大
    public boolean aecEnabled = false;
    public boolean nsEnabled = false;
    public boolean vadEnabled;
    public boolean monitorEnabled = false; //耳返
    public boolean muted = false;
    public boolean earReturnEnabled = false;
    /**
     * Not written to or read from a Parcel, so an instance rebuilt from a Parcel keeps Default
     * here.
     */
    public LZSoundConsole.LZSoundConsoleType soundConsoleType = LZSoundConsole.LZSoundConsoleType.Default;

    public static final Creator<LiveBroadcastController> CREATOR = new Creator<LiveBroadcastController>() {
        @Override
        public LiveBroadcastController createFromParcel(Parcel source) {
            return new LiveBroadcastController(source);
        }

        @Override
        public LiveBroadcastController[] newArray(int size) {
            return new LiveBroadcastController[size];
        }
    };

    public LiveBroadcastController(Parcel source) {

        // reading the field makes sure the native setup class is initialized
        int loadState = NativeInit.loadState;
        bufferSize = source.readInt();
        sampleRate = source.readInt();
        channelCount = source.readInt();
        // Each flag is stored as one byte, and any nonzero byte reads back as true.
        denoiseEnabled = source.readByte() != 0;
        agcEnabled = source.readByte() != 0;
        aecEnabled = source.readByte() != 0;
        nsEnabled = source.readByte() != 0;
        monitorEnabled = source.readByte() != 0;
        muted = source.readByte() != 0;
        earReturnEnabled = source.readByte() != 0;
        // vadEnabled is read last because writeToParcel writes it last, after earReturnEnabled,
        // not in declaration order.
        vadEnabled = source.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bufferSize);
        dest.writeInt(sampleRate);
        dest.writeInt(channelCount);
        dest.writeByte((byte) (denoiseEnabled ? 1 : 0));
        dest.writeByte((byte) (agcEnabled ? 1 : 0));
        dest.writeByte((byte) (aecEnabled ? 1 : 0));
        dest.writeByte((byte) (nsEnabled ? 1 : 0));
        dest.writeByte((byte) (monitorEnabled ? 1 : 0));
        dest.writeByte((byte) (muted ? 1 : 0));
        dest.writeByte((byte) (earReturnEnabled ? 1 : 0));
        dest.writeByte((byte) (vadEnabled ? 1 : 0));
    }
}
