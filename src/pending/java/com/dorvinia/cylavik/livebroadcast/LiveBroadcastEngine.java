/*
 * Parcelable holder for a single running flag, plus a listener interface for volume changes. Class
 * initialization runs NativeInit.load(), and the Parcel constructor also reads
 * NativeInit.loadState.
 */
package com.dorvinia.cylavik.livebroadcast;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.media.engine.NativeInit;

public class LiveBroadcastEngine implements Parcelable
{

    public boolean running = false;

    public LiveBroadcastEngine(Parcel source) {

        // reading the field makes sure the native setup class is initialized
        int loadState = NativeInit.loadState;
        // The flag travels as one byte, and any nonzero byte reads back as true.
        running = source.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (running ? 1 : 0));
    }

    public interface VolumeListener {
        /**
         * Receives a volume value; nothing in this class calls it.
         */
        void onVolumeChanged(float volume);
    }

    static {
        NativeInit.load();
    }


    public static final Creator<LiveBroadcastEngine> CREATOR = new Creator<LiveBroadcastEngine>() {
        @Override
        public LiveBroadcastEngine createFromParcel(Parcel source) {
            return new LiveBroadcastEngine(source);
        }

        @Override
        public LiveBroadcastEngine[] newArray(int size) {
            return new LiveBroadcastEngine[size];
        }
    };
}
