/*
 * Holds one snapshot of audio engine settings and playback positions as public mutable fields,
 * with no checks on their values, and renders them as the single comma-separated key=value line
 * that ConfigWriter prints into its .cfg files.
 */
package audio.encode;

import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegDecoder;

public class AudioEngineState {
    public long engineHandle;
    public boolean micOn;
    public float currentVolume = 1.0f;
    public float musicVolume = 1.0f;
    public boolean music1On = false;
    public boolean effectOn = false;
    public int fifoCount = 0;
    public int transNum = 0;
    public String musicPath = "";
    public JNIFFmpegDecoder.AudioType audioType;
    public String effectPath = "";
    public JNIFFmpegDecoder.AudioType effectType;
    public int readSampNum = 0;
    public long totalSampNum = 0;
    public int song1Pos = 0;
    public int song2Pos = 0;
    public long musicListTag = 0;
    public long musicBoxTag = 0;

    /**
     * The labels differ from the field names (effectOn prints as audioEffectOn, transNum as
     * tansNum, song1Pos as Song1Pos1) and musicVolume is left out, so the written line carries
     * these labels, not the fields' names. Enum fields print through their own toString, or as
     * null when unset.
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .append("audioEgineHandle=").append(engineHandle)
                .append(", micOn=").append(micOn)
                .append(", currentVolume=").append(currentVolume)
                .append(", music1On=").append(music1On)
                .append(", audioEffectOn=").append(effectOn)
                .append(", FIFOCount=").append(fifoCount)
                .append(", tansNum=").append(transNum)
                .append(", musicPath=").append(musicPath)
                .append(", mAudioType=").append(audioType)
                .append(", audioEffectPath=").append(effectPath)
                .append(", audioEffectType=").append(effectType)
                .append(", readSampNum=").append(readSampNum)
                .append(", totalSampNum=").append(totalSampNum)
                .append(", Song1Pos1=").append(song1Pos)
                .append(", Song2Pos1=").append(song2Pos)
                .append(", musicListTAG=").append(musicListTag)
                .append(", musicBoxTAG=").append(musicBoxTag)
                .toString();
    }
}
