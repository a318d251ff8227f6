/*
 * Wraps a native vocoder that reshapes samples toward a chosen sound. init yields a handle that
 * process, release and both setters take. setStrength stores a strength and applies it, and
 * setStyle maps a VocoderType to a wav file under a base path before passing the type, the stored
 * strength and the file to native code. Only mStrength goes into a Parcel; native handles stay
 * with the caller. The nested VocoderType is a Parcelable enum of the available styles.
 */
package com.dorvinia.cylavik.liveutilities;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.LibraryLoader;
import app.text.AppUtils2;

public class JNIChannelVocoder implements Parcelable {
    static {
        LibraryLoader.loadLibrary("apm-rtmpdump");
    }

    /**
     * Holds the last strength given to setStrength, starting at 0. setStyle forwards this value,
     * so a new style starts with it only if setStrength was called first.
     */
    public  float mStrength = 0;

    public static final Creator<JNIChannelVocoder> CREATOR = new Creator<JNIChannelVocoder>() {
        @Override
        public JNIChannelVocoder createFromParcel(Parcel source) {
            return new JNIChannelVocoder(source);
        }

        @Override
        public JNIChannelVocoder[] newArray(int size) {
            return new JNIChannelVocoder[size];
        }
    };

    public JNIChannelVocoder() {
    }

    /**
     * Restores only the strength and creates no native state, so init must still be called to get
     * a handle.
     */
    public JNIChannelVocoder(Parcel source) {
        mStrength = source.readFloat();
    }

    public native long init();

    public native int process(long handle, short[] samples, int length);

    public native void release(long handle);

    private native void resetStrength(long handle,float strength);

    private native void setStyle(long handle,int type, float strength,String path);

    /**
     * The value is kept in mStrength before the native reset, so later setStyle calls send the
     * same strength.
     */
    public void setStrength(long handle,float decay) {
        this.mStrength = decay;
        resetStrength(handle,decay);
    }

    /**
     * path is joined directly to the file name, with no separator added here: a base path "a/b/"
     * with sheep gives "a/b/sheep.wav". Defalt, man and women have no case, so path itself is
     * passed on unchanged.
     */
    public void setStyle(long handle,VocoderType type, String path) {
        String wavPath = path;
        switch (type) {
            case sheep:
                wavPath = AppUtils2.newBuilderWith(path).append("sheep.wav").toString();//羊
                break;
            case horse:
                wavPath = AppUtils2.newBuilderWith(path).append("horse.wav").toString();//马
                break;
            case stream:
                wavPath = AppUtils2.newBuilderWith(path).append("stream.wav").toString();//河流
                break;
            case cow:
                wavPath = AppUtils2.newBuilderWith(path).append("cow.wav").toString();//牛
                break;
            case cello:   //大提琴
                wavPath = AppUtils2.newBuilderWith(path).append("cello.wav").toString();
                break;
            case flute1:  //笛子
                wavPath = AppUtils2.newBuilderWith(path).append("flute1.wav").toString();
                break;
            case gorilla:  //大猩猩
                wavPath = AppUtils2.newBuilderWith(path).append("gorilla.wav").toString();
                break;
            case harmonic:  //和谐
                wavPath = AppUtils2.newBuilderWith(path).append("harmonic.wav").toString();
                break;
            case horse_low_grunt:
                wavPath = AppUtils2.newBuilderWith(path).append("horse_low_grunt.wav").toString();
                break;
            case werewolf:  //狼人
                wavPath = AppUtils2.newBuilderWith(path).append("werewolf.wav").toString();
                break;
            case robot:
                wavPath = AppUtils2.newBuilderWith(path).append("robot.wav").toString();
                break;
            case piano:
                wavPath = AppUtils2.newBuilderWith(path).append("piano.wav").toString();
                break;
            case pig:
                wavPath = AppUtils2.newBuilderWith(path).append("pig.wav").toString();
                break;
            case scrape:
                wavPath = AppUtils2.newBuilderWith(path).append("scrape.wav").toString();
                break;
            case string:
                wavPath = AppUtils2.newBuilderWith(path).append("string.wav").toString();
                break;
            case string1:
                wavPath = AppUtils2.newBuilderWith(path).append("string1.wav").toString();
                break;
            case pinknoise:
                wavPath = AppUtils2.newBuilderWith(path).append("pinknoise.wav").toString();
                break;
            case crow:  //乌鸦
                wavPath = AppUtils2.newBuilderWith(path).append("crow.wav").toString();
                break;
            case creaking:
                wavPath = AppUtils2.newBuilderWith(path).append("creaking.wav").toString();
                break;
            case flowing_sand: //流沙
                wavPath = AppUtils2.newBuilderWith(path).append("flowing_sand.wav").toString();
                break;
            case other:
                wavPath = AppUtils2.newBuilderWith(path).append("other.wav").toString();
                break;
        }
        // The native side gets the ordinal, not mValue. The two agree for every constant, since
        // each mValue equals its position from 0 to 23.
        setStyle(handle,type.ordinal(), mStrength,wavPath);
    }

    /**
     * Lists the vocoder styles. The int in each constant is the value written to a Parcel and
     * matches the constant's ordinal.
     */
    public enum VocoderType implements Parcelable {
        Defalt(0),  //默认，不变
        sheep(1),  //羊
        horse(2),  //马
        stream(3),  //河流
        cow(4),  //牛
        cello(5),   //大提琴
        flute1(6),  //笛子
        gorilla(7),  //大猩猩
        harmonic(8),  //和谐
        horse_low_grunt(9),
        werewolf(10),  //狼人
        robot(11),
        piano(12),
        pig(13),
        scrape(14),
        string(15),
        string1(16),
        pinknoise(17),
        crow(18),  //乌鸦
        creaking(19),
        flowing_sand(20),  //流沙
        other(21),
        man(22),
        women(23);


        VocoderType(int value) {
            mValue = value;
        }

        public int mValue;

        public static final Creator<VocoderType> CREATOR = new Creator<VocoderType>() {
            @Override
            public VocoderType createFromParcel(Parcel source) {
                // Indexing values() with the written mValue works because mValue equals the
                // ordinal. An int outside 0 to 23 throws ArrayIndexOutOfBoundsException.
                return values()[source.readInt()];
            }

            @Override
            public VocoderType[] newArray(int size) {
                return new VocoderType[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mValue);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the strength, matching the single float read by the Parcel constructor.
        dest.writeFloat(mStrength);
    }
}
