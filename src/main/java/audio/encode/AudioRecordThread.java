/*
 * Manages the device's audio input for recording: initRecord builds and starts an AudioRecord and
 * attaches the RingBuffer, start runs the capture loop, and stopRecording ends it. Other threads
 * steer the running loop through public flags it polls: recordChanged rebuilds the recorder at the
 * rate useUsbMic selects, restartRequested rebuilds it for whatever USB input is found, and
 * stopRequested ends the loop. createAudioRecord serves all these paths and can also set the
 * engine's sourceReady and audioController flags to match the chosen device. The loop watches the
 * first 11 seconds for all-zero input and tracks repeated read errors; with a listener present,
 * either can end the thread after calling into the engine.
 */
package audio.encode;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import app.util.AppContext;
import app.util.Logger;
import app.media.record.audio.engine.RecordEngine;
import app.media.record.audio.engine.RecordOwner;
import audio.resample.AudioResampler;
import app.util.DeviceUtils;

/**
 * Captures 16-bit PCM from AudioRecord on its own thread and writes it to a RingBuffer, resampling
 * when useUsbMic is set. The listener is cast to RecordEngine without a check. It is asked to
 * notifyMute when input fails or stays silent.
 */
public class AudioRecordThread extends Thread {

    /**
     * Target rate of the resampler, and the rate a recordChanged rebuild uses when useUsbMic is
     * clear.
     */
    public int defaultSampleRate = 44100;
    /**
     * Source rate of the resampler, and the capture rate after a recordChanged rebuild with
     * useUsbMic set.
     */
    public int usbSampleRate = 32000;
    /**
     * Output buffer for the resampler; only the count the resampler returns is written to the
     * sink.
     */
    public short[] temBuf = new short[8192];
    public AudioResampler resampler;
    /**
     * Passed to AudioRecord and used to turn read counts into elapsed milliseconds; in this class
     * only the recordChanged branch of run changes it.
     */
    public int currentSampleRate = 44100;
    /**
     * Selects the voice-communication source, the fixed 2560-sample read size and resampling; it
     * is separate from whether a USB device is passed to createAudioRecord, which controls
     * channels and the preferred device.
     */
    public boolean useUsbMic;
    public int mono = AudioFormat.CHANNEL_IN_MONO;
    public int stereo = AudioFormat.CHANNEL_IN_STEREO;
    public AudioRecord audioRecord = null;
    public RingBuffer dataSink = null;
    public int minBufferSize = 0;
    public int recordBufferSize = 0;
    /**
     * Count of 16-bit values per read; also the length of the read buffer and the count written to
     * the sink when not resampling.
     */
    public int readChunkSize = 0;
    /**
     * Set false as run starts and true in its finally block; stopRecording polls it.
     */
    public boolean finished = false;
    /**
     * Checked in the loop condition, so a stop takes effect only after the read in progress
     * returns.
     */
    public volatile boolean stopRequested = false;
    public RecordOwner listener;
    /**
     * Set by checkUsbMic to the matching input device; run and initRecord pass it to
     * createAudioRecord.
     */
    public AudioDeviceInfo usbDevice = null;
    /**
     * Polled by run at the top of each pass; the recorder is rebuilt with no preferred device and
     * the flag is then cleared.
     */
    public boolean recordChanged;
    /**
     * During a restart, decides whether the USB check is repeated for up to 3 s or made once.
     */
    public boolean waitingForUsb = false;
    public boolean restartRequested = false;
    /**
     * Channel mask of the current recorder, chosen in createAudioRecord and read by isStereo.
     */
    public int channelConfig = mono;
    public boolean usbMicDetected = false;
    public int defaultChunkSize = 2560;//frame数据长度


    /**
     * On API 23 and up, scans the input devices and stops at the first whose product name contains
     * "USB-Audio" (the longer name in the first test contains it too, so a match rests on that
     * substring), storing it in usbDevice and returning true; below API 23 it clears usbDevice and
     * returns false.
     */
    @TargetApi(23)
    //判断USB 麦克风是否接入
    public boolean checkUsbMic() {
        boolean micstatus = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            usbDevice = null;
            return false;
        }
        AudioManager am = (AudioManager) AppContext.context.getSystemService(Context.AUDIO_SERVICE);
        AudioDeviceInfo[] infos = am.getDevices(AudioManager.GET_DEVICES_INPUTS);
        for (int i = 0; i < infos.length; i++) {
            String productname = infos[i].getProductName().toString();
            if (productname.contains("USB-Audio - USB Advanced Audio Device")
                    || productname.contains("USB-Audio")
                    ) {
                micstatus = true;
            } else {
                micstatus = false;
            }
            if (micstatus) {
                usbDevice = infos[i];
                break;
            } else {
                usbDevice = null;
            }
        }
        return micstatus;
    }

    /**
     * Builds a 16-bit recorder at currentSampleRate and returns it, or null when no size or
     * recorder works; exceptions thrown inside the try are caught and also give null.
     */
    @TargetApi(23)
    public final AudioRecord createAudioRecord(AudioDeviceInfo usbMic) {
        Logger.error("AudioRecordThread creatAudioRecord !");
        if (usbMic != null) {//如果是USB mic的话
            // Passing a USB device ends the engine's playback control before capture is rebuilt.
            if (listener != null) {
                RecordEngine recordEngine = (RecordEngine) listener;
                if (recordEngine.playbackControl != null) {
                    recordEngine.playbackControl.finish();
                }
            }
            // Stereo as soon as any listed channel count is 2; a non-empty list without a 2 gives
            // mono.
            for (int i = 0; i < usbMic.getChannelCounts().length; i++) {
                if (usbMic.getChannelCounts()[i] == 2) {
                    channelConfig = stereo;//通长为双声道
                    break;
                } else {
                    channelConfig = mono;//通道为单声道
                }
            }
        } else {
            channelConfig = mono;
        }
        // A zero or negative result, an AudioRecord error code, skips building and returns null.
        minBufferSize = AudioRecord.getMinBufferSize(currentSampleRate, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT);

        if (minBufferSize > 0) {
            try {
                DeviceUtils.getCpuFrequency().replace("Mhz", "");
                // Sizes below 24000 bytes are doubled, then doubled again until they reach 24000:
                // a minimum of 3584 becomes 7168, then 14336, then 28672.
                recordBufferSize = minBufferSize < 24000 ?
                        scaleBufferSize(minBufferSize * 2) : minBufferSize;

                AudioRecord recorder;
                if (useUsbMic) {
                    readChunkSize = defaultChunkSize;//usb mic
                    recorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                            currentSampleRate, channelConfig,
                            AudioFormat.ENCODING_PCM_16BIT,
                            recordBufferSize);
                } else {
                    // Bytes to 16-bit values, then a quarter of the buffer: 28672 bytes gives 3584
                    // values per read.
                    readChunkSize = recordBufferSize / 4 / 2;
                    recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                            currentSampleRate, channelConfig,
                            AudioFormat.ENCODING_PCM_16BIT,
                            recordBufferSize
                    );
                    // If the platform refuses the size, the read size drops to half the minimum in
                    // values and the buffer is halved until a recorder initializes or the buffer
                    // is no longer above the minimum; 28672 with a minimum of 3584 tries 14336,
                    // 7168 and 3584.
                    if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                        readChunkSize = minBufferSize / 2;
                        do {
                            recorder.release();
                            recordBufferSize = recordBufferSize / 2;
                            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                                    currentSampleRate, channelConfig,
                                    AudioFormat.ENCODING_PCM_16BIT,
                                    recordBufferSize
                            );
                            Logger.error("creatAudioRecord mRecBufSize = " + recordBufferSize);
                            Logger.error("creatAudioRecord mRecSize = " + readChunkSize);
                            Logger.error("creatAudioRecord mRecMinBufSize = " + minBufferSize);
                            // This early return skips the preferred-device and engine updates
                            // below.
                            if (recorder.getState() ==  AudioRecord.STATE_INITIALIZED) {
                                return recorder;
                            }
                        } while (recordBufferSize > minBufferSize);
                    }
                }
                // A device the recorder will not take as preferred is cleared, leaving routing to
                // the system.
                if (usbMic != null) {
                    if (!recorder.setPreferredDevice(usbMic)) {
                        recorder.setPreferredDevice(null);
                    }
                    // Engine flags follow whether a USB device was passed, true with one and false
                    // without; both paths call onBluetoothDeviceChanged(false).
                    if (listener != null) {
                        RecordEngine recordEngine = (RecordEngine) listener;
                        recordEngine.sourceReady = true;
                        if (recordEngine.audioController != null) {
                            recordEngine.audioController.processed = true;
                        }
                        recordEngine.onBluetoothDeviceChanged(false);
                    }
                } else {
                    if (listener != null) {
                        RecordEngine recordEngine = (RecordEngine) listener;
                        recordEngine.sourceReady = false;
                        if (recordEngine.audioController != null) {
                            recordEngine.audioController.processed = false;
                        }
                        recordEngine.onBluetoothDeviceChanged(false);
                    }
                }
                // A recorder that still failed to initialize, including after the halving loop, is
                // released and null is returned.
                if (recorder.getState() == AudioRecord.STATE_INITIALIZED){
                    return recorder;
                }
                recorder.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /** The recorder couldn't be created: the engine (the listener) is told the input is muted. */
    private void notifyRecordForbidden() {
        if (listener != null) {
            RecordEngine recordEngine = (RecordEngine) listener;
            recordEngine.notifyMute();
            Logger.error("AudioRecordThread onRecordChannelHasBeenForbidden init record error");
        }
    }

    @Override
    @TargetApi(23)
    public void run() {
        // Sized from readChunkSize as the last createAudioRecord left it; the recordChanged branch
        // reallocates it after a rebuild.
        short[] inRecBuf = new short[readChunkSize];
        Logger.error("creatAudioRecord mRecSize = " + readChunkSize);
        finished = false;
        if (audioRecord == null) {
            audioRecord = createAudioRecord(usbDevice);
            if (audioRecord == null) {
                notifyRecordForbidden();
                return;
            }
        }
        Logger.error("AudioRecordThread run !");

        // Used only to log the audio mode when the recorder is rebuilt.
        AudioManager am = (AudioManager) AppContext.context.getSystemService(Context.AUDIO_SERVICE);

        resampler = new AudioResampler();
        // Converts 32000 Hz mono to 44100 Hz mono in 2560-sample blocks; it is applied only while
        // useUsbMic is set.
        resampler.open(usbSampleRate, 1, defaultSampleRate, 1, defaultChunkSize);

        // Timer start for repeated read errors, the count of reads in the 9–11 s window that had
        // non-zero probes, and the total reads used to estimate elapsed time.
        long startErrorTime = 0l;
        long maxErrorRecordInterval = 2000;
        int nIdx = 0;
        int AllCount = 0;
        double currenduration = 0;
        try {
            restart:
            for (; ; ) {
                // Reset on every entry to the outer loop, including a continue restart after a
                // different error code.
                int lastError = 0;
                int errorCount = 0;
                while (!stopRequested) {
                    if (recordChanged) {
                        Logger.error("RecordEngine record isRecordChanged = " + recordChanged);
                        audioRecord.stop();
                        audioRecord.release();
                        // The rate follows useUsbMic, but the recorder is built with no device, so
                        // it is mono and has no preferred input.
                        currentSampleRate = useUsbMic ? usbSampleRate : defaultSampleRate;
                        Logger.error("RecordEngine run audioManager getMode = %d", am.getMode());
                        audioRecord = createAudioRecord(null);
                        if (audioRecord == null) {
                            notifyRecordForbidden();
                            break restart;
                        }
                        // Keeps a positive read size before the buffer is reallocated to match the
                        // new recorder.
                        readChunkSize = readChunkSize > 0 ?
                                readChunkSize : defaultChunkSize;
                        inRecBuf = new short[readChunkSize];
                        audioRecord.startRecording();
                        Logger.error("RecordEngine run CURRENTSAMPLERATE = " + currentSampleRate);
                        recordChanged = false;
                    }
                    if (restartRequested) {
                        if (audioRecord != null) {
                            audioRecord.stop();
                            audioRecord.release();
                            audioRecord = null;
                            long start = System.currentTimeMillis();
                            //最多等待3秒USB麦接入
                            while (System.currentTimeMillis() - start <= 3000) {
                                // Without waitingForUsb the USB check is made only once.
                                if (!waitingForUsb) {
                                    usbMicDetected = checkUsbMic();
                                    break;
                                }
                                // Assignment, not comparison: stores the result and leaves as soon
                                // as a device appears, otherwise sleeps 10 ms and checks again.
                                if (usbMicDetected = checkUsbMic()) {
                                    break;
                                }
                                Thread.sleep(10);
                            }
                            try {
                                audioRecord = createAudioRecord(usbDevice);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.error("AudioRecordThread recreat creatAudioRecord Exception e = " + e);
                                restartRequested = true;
                                continue;
                            }
                            if (audioRecord == null) {
                                notifyRecordForbidden();
                                break restart;
                            }
                            audioRecord.startRecording();
                        }
                        // Cleared even when audioRecord was already null, in which case nothing
                        // was rebuilt.
                        restartRequested = false;
                    }
                    // Returns the count of 16-bit values read, or a negative AudioRecord error
                    // code.
                    int sample_nums = audioRecord.read(inRecBuf, 0, readChunkSize);
                    AllCount++;
                    // Elapsed time counts every read as a full chunk, failed ones included: at
                    // 3584 values and 44100 Hz each read adds about 81 ms, so read 111 gives 9021
                    // ms and read 136 gives 11052 ms, past the window.
                    currenduration = AllCount * 1.0 * readChunkSize;
                    long duration = (long) (currenduration * 1000l / currentSampleRate);
                    //录音开始后9~11秒内统计非零数据，之后仍全为零则视为通道被禁用
                    if (duration > 9000 && duration < 11000 && sample_nums >= 0) {
                        // Probes the first, middle and second-to-last of the values read; any
                        // non-zero one counts the read as live.
                        if (inRecBuf[0] != 0 ||
                                inRecBuf[sample_nums / 2] != 0 || inRecBuf[Math.abs(sample_nums - 2)] != 0) {
                            nIdx++;
                        }
                    } else if (duration > 11000 && nIdx == 0 && listener != null) {
                        RecordEngine recordEngine = (RecordEngine) listener;
                        recordEngine.notifyMute();
                        Logger.error("AudioRecordThread onRecordChannelHasBeenForbidden data zero error");
                        break restart;
                    }
                    // The first error starts a 2 s timer and skips writing. If the same code
                    // persists past 2 s, the outcome depends on AacEncodeThread.durationSeconds:
                    // below 20000 the engine is asked to resume, otherwise playback seeks. With a
                    // listener, either way ends the thread. A different code restarts the loop
                    // with fresh counters. A successful read resets the timer.
                    if (sample_nums == AudioRecord.ERROR_INVALID_OPERATION ||
                            sample_nums == AudioRecord.ERROR_BAD_VALUE) {
                        // errorCount only moves between 0 and 1; any positive read sets it back to
                        // 0.
                        if (errorCount == 0) {
                            startErrorTime = System.currentTimeMillis();
                            errorCount++;
                            lastError = sample_nums;
                            continue;
                        } else {
                            if (sample_nums == lastError) {
                                if (System.currentTimeMillis() - startErrorTime  > maxErrorRecordInterval
                                        && AacEncodeThread.durationSeconds < 20000) {
                                    Logger.error("AudioRecordThread onRecordChannelHasBeenForbidden ERROR_INVALID_OPERATION error");
                                    if (listener != null) {
                                        RecordEngine recordEngine = (RecordEngine) listener;
                                        recordEngine.notifyMute();
                                        break restart;
                                    }
                                } else if (System.currentTimeMillis() - startErrorTime > maxErrorRecordInterval
                                        && AacEncodeThread.durationSeconds >= 20000) {
                                    Logger.error("AudioRecordThread there is 2s error in the process of recording, " +
                                            "AACEncodeThread.fileDuration = " + AacEncodeThread.durationSeconds);
                                    if (listener != null) {
                                        RecordEngine recordEngine = (RecordEngine) listener;
                                        if (recordEngine.playbackControl != null) {
                                            recordEngine.playbackControl.seek();
                                        }
                                        break restart;
                                    }
                                } else {
                                    // The same code within 2 s retries the read at once, without
                                    // the 1 ms sleep; past 2 s without a listener it falls through
                                    // to that sleep.
                                    lastError = sample_nums;
                                    continue;
                                }
                            } else {
                                continue restart;
                            }
                        }
                    }
                    // Zero and other negative codes, such as a dead-object error, land here and
                    // are retried after 1 ms without starting the error timer.
                    if (sample_nums <= 0) {
                        Thread.sleep(1);
                    } else {
                        errorCount = 0;
                        // The return value of write is ignored; RingBuffer.write drops the whole
                        // chunk and returns 0 when it would not fit.
                        if (useUsbMic && resampler != null) {
                            int n = resampler.resample(inRecBuf, temBuf);
                            dataSink.write(temBuf, n);
                        } else {
                            dataSink.write(inRecBuf, readChunkSize);
                        }
                    }
                }
                // Reached only when stopRequested ends the inner loop, since every other exit is
                // labelled.
                break;
            }
        } catch (Exception e) {
            Logger.error("AudioRecordThread finished Exception e = " + e);
            e.printStackTrace();
        } finally {
            // Released here, by the thread that uses them, so a stop that stops waiting never frees
            // them while a read or resample is running. The resampler is opened on every run.
            if (resampler != null) {
                resampler.release();
            }
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            }
            finished = true;
            Logger.error("AudioRecordThread run finished !");
        }
    }

    /**
     * Waits for run to finish, polling every 20 ms. After 50 polls (about 1 s) it interrupts the
     * calling thread, so the next sleep throws and the wait ends. run releases the resampler and
     * the recorder as it ends.
     */
    public void stopRecording() {
        // run sees this at its next loop check.
        stopRequested = true;
        try {
            int c = 50;
            while (!finished) {
                Thread.sleep(20);
                if (c == 0) {
                    // The InterruptedException that the next sleep throws clears the caller's
                    // interrupt status again, and the method returns with finished possibly still
                    // false.
                    Thread.currentThread().interrupt();
                }
                c--;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Doubles until the value reaches 24000: 5000 gives 10000, 20000 and then 40000. It needs a
     * positive input, which createAudioRecord ensures by passing twice a positive minimum.
     */
    public final int scaleBufferSize(int buffersize) {
        return buffersize < 24000 ? scaleBufferSize(buffersize * 2) : buffersize;
    }

    /**
     * Rebuilds the recorder using the USB device found now on API 23 and up, plus the current
     * useUsbMic and currentSampleRate, starts it and attaches outBuf as the sink. It returns true
     * even when no recorder could be made, leaving audioRecord null for run to create; it returns
     * false only when startRecording throws, and then the sink is not set.
     */
    public boolean initRecord(RingBuffer outBuf) {
        Logger.error("AudioRecordThread initRecord !");
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Logger.error("AudioRecordThread checkUsbMic ! ");
            usbMicDetected = checkUsbMic();
        } else {
            usbDevice = null;
        }
        audioRecord = createAudioRecord(usbDevice);
        try {
            if (audioRecord != null) {
                audioRecord.startRecording();
            }
            dataSink = outBuf;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //用于判断USB麦是否为双声道
    public boolean isStereo() {
        return channelConfig == stereo;
    }
}
