/*
 * Builds and runs a recording pipeline on an AudioController: a music channel and an effect
 * channel for playback, a set of filters on the recorded voice, and receivers for the mixed
 * output. Calls must follow the order createAudioController, createChannels, initFilters,
 * initReceivers, since each later step reads fields the earlier ones set. The flags
 * recordingActive, musicPlaying and effectPlaying decide when the controller is paused, while
 * musicStarted and effectStarted hold back playbackControl until both channels are ready. Headset
 * and Bluetooth changes switch the controller's record mode and re-read the native volume. release
 * frees the native handles held by the channels and filters and asks the encode threads to stop.
 */
package app.media.record.audio.engine;

import android.content.Context;
import android.media.AudioManager;

import com.dorvinia.cylavik.liveutilities.JNIAudioASMR;
import com.dorvinia.cylavik.liveutilities.JNIChannelVocoder;
import com.dorvinia.cylavik.liveutilities.JNIEqualizer;
import com.dorvinia.cylavik.liveutilities.JNIReverbEngine;
import com.dorvinia.cylavik.liveutilities.JNIRubberband;
import com.dorvinia.cylavik.liveutilities.JNIWhiffmicDetection;
import com.dorvinia.cylavik.record.audiomixerclient.AudioController;
import com.dorvinia.cylavik.record.recordutilities.JNIAudioProcess;
import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.cylavik.soundconsole.LZSoundConsole;

import app.util.DeviceUtils;
import audio.encode.AacEncodeAiThread;
import audio.encode.AacEncodeThread;
import audio.encode.AudioEngineState;
import audio.encode.ConfigWriter;
import app.sdk.voice.record.engine.mixer.AsmrFilter;
import app.sdk.voice.record.engine.mixer.AudioProcessFilter;
import app.sdk.voice.record.engine.mixer.AudioReceiver;
import app.sdk.voice.record.engine.mixer.EffectPlayChannel;
import app.sdk.voice.record.engine.mixer.EqualizerFilter;
import app.sdk.voice.record.engine.mixer.MusicPlayChannel;
import app.sdk.voice.record.engine.mixer.SoundConsoleFilter;
import app.sdk.voice.record.engine.mixer.VocoderFilter;
import app.sdk.voice.record.engine.mixer.VoiceProcessFilter;
import app.sdk.voice.record.engine.mixer.WhiffMicFilter;
import app.media.record.bluetooth.BluetoothScoReceiver;
import app.util.AppContext;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

//音频录制、音效播放、音乐播放
public class RecordEngine implements RecordOwner {

    /**
     * Both paths are built once, when the class loads, from AppContext.context, so that context
     * must already be set before RecordEngine is first touched.
     */
    public static String recordStatusPath = AppContext.context.getFilesDir().getAbsolutePath() + "/recordStatus";
    public static String recordStatusCrashPath = AppContext.context.getFilesDir().getAbsolutePath() + "/recordStatusForCrash";
    public AudioManager audioManager;
    public BluetoothScoReceiver bluetoothScoReceiver;
    /**
     * 控制整个录制过程的音频输入、输出和控制
     */
    public AudioController audioController;

    public ConfigWriter sourceHandler;
    /**
     * Core count times CPU frequency in MHz, set in the constructor; initFilters adds the noise
     * reduction filter only when it is at least 1000.
     */
    public int cpuScore;

    public AsmrFilter asmrFilter;
    public VocoderFilter vocoderFilter;
    public WhiffMicFilter whiffMicFilter;
    public String cachePath;
    public String outputPath;
    public MusicPlayChannel musicChannel;
    public EffectPlayChannel effectChannel;
    public SoundConsoleFilter soundConsoleFilter;
    public PlaybackControl playbackControl;
    /**
     * 音量
     */
    public float volume = 1.0F;
    public String musicPath = null;
    public String effectPath = null;
    public AudioEngineState musicSource = null;
    public app.sdk.voice.record.engine.mixer.RecordEngine recorderReceiver;
    public AudioReceiver pcmReceiver;
    public List<AudioEngineState> sourceList = new ArrayList<>();
    /**
     * In setMusicEnabled, this flag, musicPlaying and effectPlaying decide whether the controller
     * is paused; all three false means pause. It also gates the headset volume update in
     * onBluetoothDeviceChanged.
     */
    public boolean recordingActive;
    public boolean effectPlaying;
    public boolean musicPlaying;
    public JNIFFmpegDecoder.AudioType musicAudioType;
    public JNIFFmpegDecoder.AudioType effectAudioType;
    /**
     * Chooses between play and pause in dispatchState, and in release whether the recorder's
     * encode thread gets playStopRequested or stopRequested.
     */
    public boolean playing;
    /**
     * Set by setMusicReady, as effectStarted is by setEffectReady; dispatchState does nothing
     * until both are true.
     */
    public boolean musicStarted;
    public boolean effectStarted;
    /**
     * Hung directly on the music channel by initFilters; its native audio process and engine
     * handle drive volume changes, headset volume lookup and release.
     */
    public AudioProcessFilter fifoFilter;
    //与机型匹配的人声滤镜
    public VoiceProcessFilter noiseReductionFilter;
    //进行均衡器处理
    public EqualizerFilter equalizerFilter;
    /**
     * Empty array used only as a monitor, so the Bluetooth state changes in
     * onBluetoothDeviceChanged are made one at a time.
     */
    public byte[] lock = new byte[0];
    public boolean sourceReady = false;
    public long timestamp;
    public long lastPosition;

    public RecordEngine(Context context, AudioManager audioManager) {
        this.audioManager = audioManager;
        //获得cpu频率
        int freq = Integer.parseInt(DeviceUtils.getCpuFrequency().replace("Mhz", ""));
        //不同cpu使用的降躁效果不一样
        int core = DeviceUtils.getCpuCoreCount();
        // Example: 8 cores at 1800 MHz give 14400, well over the 1000 noise reduction threshold; 1
        // core at 900 MHz gives 900 and skips that filter. If the frequency text, once "Mhz" is
        // removed, is not a plain integer, Integer.parseInt throws NumberFormatException and
        // construction fails.
        cpuScore = core * freq;
    }

    /**
     * Needs audioController from createAudioController first. musicPath, effectPath and their
     * audio types are read only here, so they must be set before this call; a null path leaves
     * that channel without a source, but the channel is still added to the controller.
     */
    public final void createChannels(MusicPlayChannel.ProgressListener listener) {
        Logger.info("RecordEngine create musicPlayChannel");
        musicChannel = new MusicPlayChannel(audioController, listener);
        if (musicPath != null) {
            musicChannel.setMusicPath(musicPath, musicAudioType);
        }
        audioController.addChannel(musicChannel);

        Logger.info("RecordEngine create effectPlayChannel");
        effectChannel = new EffectPlayChannel(audioController);
        if (effectPath != null) {
            effectChannel.setEffectPath(effectPath, effectAudioType);
        }
        audioController.addChannel(effectChannel);
    }

    /**
     * Only raises the controller's stopped flag; synchronized on this engine, and a no-op before
     * createAudioController.
     */
    public final synchronized void stopController() {
        if (audioController != null) {
            Logger.info("RecordEngine stop AudioController");
            audioController.stopped = true;
        }
    }

    public final void createAudioController() {
        // The engine passes itself as the controller's owner, and also starts a Bluetooth SCO
        // receiver that onBluetoothDeviceChanged may later stop or recreate.
        audioController = new AudioController(this, true, true);
        bluetoothScoReceiver = new BluetoothScoReceiver(this);
    }

    /**
     * Must run after createChannels, because the fifo filter is attached to musicChannel; the
     * given volume becomes the engine's current volume.
     */
    public final void initFilters(float volume) {
        Logger.info("RecordEngine create AudioFifoFilter");
        this.volume = volume;
        fifoFilter = new AudioProcessFilter(audioController, volume);
        //将该滤镜挂到音乐通道上，每个通道最多8个滤镜
        MusicPlayChannel channel = musicChannel;
        Logger.info("RecordEngine add filter 0x%h to channel 0x%h", fifoFilter, channel);
        // The fifo filter is written straight into the music channel's filter array in the output
        // group rather than added via addFilter. If the channel isn't found or already has 8
        // filters, only an error is logged and fifoFilter stays set but unattached.
        AudioController.Channel channelStruct = audioController.findChannel(channel, audioController.outputGroup);
        if (channelStruct == null) {
            Logger.error("RecordEngine can't search channelStruct, addFilter to channel 0x%h failed", channel);
        } else {
            int filterCount = channelStruct.filterCount;
            if (filterCount == 8) {
                Logger.error("RecordEngine filters added channel 0x%h already up to max %d", channel, 8);
            } else {
                AudioController.Filter[] filters = channelStruct.filters;
                // The old count is the free slot: with 3 filters, the new one goes into filters[3]
                // and the count becomes 4.
                channelStruct.filterCount = filterCount + 1;
                filters[filterCount] = fifoFilter;
            }
        }
        whiffMicFilter = new WhiffMicFilter(audioController, 2048);
        audioController.addFilter(whiffMicFilter);
        equalizerFilter = new EqualizerFilter(audioController.recordSampleRate);
        audioController.addFilter(equalizerFilter);
        // Noise reduction is built on top of fifoFilter and is skipped on devices scoring under
        // 1000, leaving noiseReductionFilter null.
        if (cpuScore >= 1000) {
            Logger.info("RecordEngine create NoiseReductionFilter");
            noiseReductionFilter = new VoiceProcessFilter(audioController, fifoFilter);
            audioController.addFilter(noiseReductionFilter);
        }
        vocoderFilter = new VocoderFilter(audioController.recordSampleRate);
        audioController.addFilter(vocoderFilter);
        asmrFilter = new AsmrFilter(audioController.recordSampleRate);
        audioController.addFilter(asmrFilter);
        //初始化混响
        soundConsoleFilter = new SoundConsoleFilter(audioController.recordSampleRate, 2, 4096);
        audioController.addFilter(soundConsoleFilter);
    }

    /**
     * Both receivers are registered with the controller, and the recorder receiver is also put in
     * the output group's mix channel; it is built with outputPath, so that path must be set before
     * this call.
     */
    public final void initReceivers() {
        Logger.info("RecordEngine create RecorderReceiver");
        //初始化录制pcm的处理类
        recorderReceiver = new app.sdk.voice.record.engine.mixer.RecordEngine(audioController, this.outputPath, 10, 8);
        pcmReceiver = new AudioReceiver();

        audioController.addReceiver(recorderReceiver);
        audioController.addReceiver(pcmReceiver);

        //将录制接收器挂到输出组上，每组最多3个接收器
        Logger.info("RecordEngine add receiver 0x%h to output", recorderReceiver);
        AudioController.ChannelGroup group = audioController.outputGroup;
        Logger.info("RecordEngine add receiver 0x%h to group 0x%h", recorderReceiver, group);
        AudioController.Channel channelStruct = group.mixChannel;
        // Each group takes at most 3 receivers; when full, only an error is logged and the
        // recorder receiver is not placed in the mix channel.
        if (channelStruct.receiverCount == 3) {
            Logger.error("RecordEngine receiver added group 0x%h already up to max %d", group, 3);
        } else {
            if (group == audioController.outputGroup) {
                recorderReceiver.setGroupId(2);
            } else {
                recorderReceiver.setGroupId(group.hashCode());
            }
            // Post-increment uses the current count as the slot: with 1 receiver present, the new
            // one lands in receivers[1] and the count becomes 2.
            channelStruct.receivers[channelStruct.receiverCount++] = recorderReceiver;
        }
    }

    /**
     * Enabling resumes the controller. Afterwards, if nothing is recording and neither music nor
     * effect is playing, the controller is paused; for example, enable false with recordingActive
     * and effectPlaying both false pauses it.
     */
    public void setMusicEnabled(boolean enable) {
        Logger.info("RecordEngine music %b", enable);
        musicChannel.paused = enable;
        musicPlaying = enable;

        if (enable) {
            audioController.resumeAudio();
        }

        if (!recordingActive && !musicPlaying && !effectPlaying) {
            audioController.pause();
        }
    }

    /**
     * A wired headset takes precedence over Bluetooth: it stops and drops the SCO receiver and
     * turns Bluetooth off in the controller. Without a headset, the receiver is recreated if
     * needed and the controller gets the current SCO state.
     */
    public void onBluetoothDeviceChanged(boolean connected) {
        Logger.error("RecordEngine bluetoothDeviceChanged bluetoothOn = " + connected);
        synchronized (lock) {
            boolean isHeadsetOn = audioManager.isWiredHeadsetOn();
            Logger.error("RecordEngine bluetoothDeviceChanged isHeadsetOn = " + isHeadsetOn);
            if (isHeadsetOn) {
                if (bluetoothScoReceiver != null) {
                    bluetoothScoReceiver.stop();
                    bluetoothScoReceiver = null;
                }

                audioController.setBluetoothOn(false);
            } else {
                if (bluetoothScoReceiver == null) {
                    bluetoothScoReceiver = new BluetoothScoReceiver(this);
                }
                boolean isBluetoothOn = audioManager.isBluetoothScoOn();
                Logger.error("RecordEngine bluetoothDeviceChanged isBluetoothOn = " + isBluetoothOn);
                audioController.setBluetoothOn(isBluetoothOn);
            }
        }

        // Runs after the lock block, so the record mode is derived after the Bluetooth state has
        // been passed to the controller.
        updateRecordMode();
        if (recordingActive && fifoFilter != null) {
            JNIAudioProcess audioProcess = fifoFilter.audioProcess;
            if (audioProcess != null) {
                AudioController controller = fifoFilter.controller;
                // The flag is 0 only in speaker mode with processed false, otherwise 1; for
                // example, headset mode gives 1. setMusicVolume and release use the same rule.
                float newVolume = audioProcess.getHeadsetChangeVolume(fifoFilter.engineHandle,
                        controller.mode != AudioController.RecordMode.SPEAKERMODE || controller.processed ? 1 : 0);
                RecordOwner owner = fifoFilter.controller.callback;
                if (owner != null) {
                    // The cast throws ClassCastException if the controller's owner is some other
                    // RecordOwner. The new volume is stored and sent to playback as
                    // setVolumes(newVolume, 0).
                    RecordEngine engine = (RecordEngine) owner;
                    engine.volume = newVolume;
                    if (engine.playbackControl != null) {
                        engine.playbackControl.setVolumes(newVolume, 0.0F);
                    }
                }
            }
        }
    }

    /**
     * Each native object is freed with its handle and then its reference is nulled, so a second
     * call skips it. Decoders go first, then filters; the encode threads are only flagged to stop
     * here, not waited for.
     */
    public void release() {

        if (musicChannel != null) {
            JNIFFmpegDecoder decoder = musicChannel.decoder;
            if (decoder != null) {
                decoder.decoderDestroy(musicChannel.decoderHandle);
                musicChannel.decoder = null;
            }
        }

        if (effectChannel != null) {
            JNIFFmpegDecoder decoder = effectChannel.decoder;
            if (decoder != null) {
                decoder.decoderDestroy(effectChannel.decoderHandle);
                effectChannel.decoder = null;
            }
        }

        if (fifoFilter != null) {
            JNIAudioProcess audioProcess = fifoFilter.audioProcess;
            if (audioProcess != null) {
                AudioController controller = fifoFilter.controller;
                audioProcess.destroy(fifoFilter.engineHandle,
                        controller.mode == AudioController.RecordMode.SPEAKERMODE && !controller.processed ? 0 : 1);
                fifoFilter.audioProcess = null;
            }
        }

        if (equalizerFilter != null) {
            Logger.info("RecordEngine mEqualizer release");
            JNIEqualizer equalizer = equalizerFilter.equalizer;
            if (equalizer != null) {
                equalizer.release(equalizerFilter.equalizerHandle);
                equalizerFilter.equalizer = null;
            }
        }

        if (vocoderFilter != null) {
            JNIChannelVocoder vocoder = vocoderFilter.vocoder;
            if (vocoder != null) {
                vocoder.release(vocoderFilter.vocoderHandle);
                vocoderFilter.vocoder = null;
            }
        }

        if (asmrFilter != null) {
            Logger.info("AsmrFilter release !");
            JNIAudioASMR asmr = asmrFilter.asmr;
            if (asmr != null) {
                asmr.release(asmrFilter.handle);
                asmrFilter.asmr = null;
                // Zeroing the handle as well leaves no stale native handle in the filter.
                asmrFilter.handle = 0L;
            }
        }

        if (whiffMicFilter != null) {
            Logger.info("WhiffMicFilter release !");
            JNIWhiffmicDetection detection = whiffMicFilter.detector;
            if (detection != null) {
                detection.release();
                whiffMicFilter.detector = null;
            }
        }

        if (soundConsoleFilter != null) {
            Logger.info("SoundConsoleFilter release !");
            LZSoundConsole soundConsole = soundConsoleFilter.soundConsole;
            if (soundConsole != null) {
                Logger.error("LZSoundConsole release !");
                // Reverb and rubberband each own a native handle and are released separately
                // before the console itself is dropped.
                JNIReverbEngine reverbEngine = soundConsole.reverbEngine;
                if (reverbEngine != null) {
                    reverbEngine.release(soundConsole.reverbHandle);
                    soundConsole.reverbEngine = null;
                }
                JNIRubberband rubberband = soundConsole.rubberband;
                if (rubberband != null) {
                    rubberband.release(soundConsole.rubberbandHandle);
                    soundConsole.rubberband = null;
                }
                soundConsoleFilter.soundConsole = null;
            }
        }

        if (recorderReceiver != null) {
            AacEncodeThread encodeThread = recorderReceiver.encodeThread;
            // A playing session is ended with playStopRequested, otherwise with stopRequested.
            if (this.playing) {
                encodeThread.playStopRequested = true;
            } else {
                encodeThread.stopRequested = true;
            }
        }

        if (pcmReceiver != null) {
            AacEncodeAiThread encodeThread = pcmReceiver.processor;
            if (encodeThread != null) {
                encodeThread.stopRequested = true;
            }
        }
    }

    /**
     * Headset mode applies when a wired headset is plugged in or the controller reports Bluetooth
     * on; everything else is speaker mode. No-op before createAudioController.
     */
    public final void updateRecordMode() {
        if (audioController == null) {
            return;
        }

        if (audioManager.isWiredHeadsetOn() || audioController.bluetoothOn) {
            audioController.mode = AudioController.RecordMode.HEADSETMODE;
        } else {
            audioController.mode = AudioController.RecordMode.SPEAKERMODE;
        }
    }

    /**
     * The volume goes to the native process with the speaker flag (0 only in speaker mode when
     * unprocessed) and the controller's channel count. It is stored in this.volume even when no
     * native process exists yet.
     */
    public void setMusicVolume(float volume) {
        Logger.info("RecordEngine set music volume %f", volume);
        if (fifoFilter != null) {
            Logger.info("RecordEngine setVolume %f", volume);
            JNIAudioProcess audioProcess = fifoFilter.audioProcess;
            if (audioProcess != null) {
                AudioController controller = fifoFilter.controller;
                if (controller != null) {
                    audioProcess.setMusicVolume(fifoFilter.engineHandle, volume,
                            controller.mode == AudioController.RecordMode.SPEAKERMODE && !controller.processed ? 0 : 1,
                            fifoFilter.controller.channelCount);
                }
            }
        }
        this.volume = volume;
    }

    /**
     * Waits until both music and effect have reported ready and a playback control is set, then
     * plays or pauses it according to the playing flag.
     */
    public void dispatchState() {
        if (musicStarted && effectStarted && playbackControl != null) {
            if (this.playing) {
                playbackControl.play();
            } else {
                playbackControl.pause();
            }
        }
    }

    /**
     * Whichever of setMusicReady and setEffectReady arrives second is the one that actually drives
     * playbackControl.
     */
    public void setMusicReady() {
        musicStarted = true;
        dispatchState();
    }

    public void setEffectReady() {
        effectStarted = true;
        dispatchState();
    }

    /**
     * These notify methods forward to playbackControl when one is set and do nothing otherwise.
     */
    public void notifyPaused() {
        if (playbackControl != null) {
            playbackControl.setPaused(true);
        }
    }

    public void notifyMute() {
        if (playbackControl != null) {
            playbackControl.mute();
        }
    }

    public void notifyOpen() {
        if (playbackControl != null) {
            playbackControl.open();
        }
    }

    /**
     * Playback hooks the engine drives; of these it calls play, pause, setPaused, mute, open and
     * setVolumes.
     */
    public interface PlaybackControl {
        void prepare();

        void open();

        void close();

        void setVolumes(float left, float right);

        void mute();

        void unmute();

        void setRate(float rate);

        void stop();

        void flush();

        void play();

        void setPaused(boolean paused);

        void setGain(float gain);

        void finish();

        void seek();

        void pause();

        void resume();

        void release();

        /**
         * The finish hooks are optional; implementers that don't override them ignore the event.
         */
        default void onMusicFinished() {
        }

        default void onEffectFinished() {
        }
    }
}
