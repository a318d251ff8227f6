/*
 * Mixes stereo frames from up to three registered sources into one 16-bit frame and feeds it to an
 * AAC encoder thread. The controller calls setChannelCount to register a source's Track, then
 * calls process once per source per frame. Each call stores that source's samples, and only when
 * every registered Track is ready are the tracks summed with clipping into outputBuffer and the
 * flags cleared. Each mixed frame goes to the shared DataBuffer that the encode thread reads.
 * Sample counters also trigger a periodic state snapshot on the controller's callback owner and a
 * periodic output-level report.
 */
package app.sdk.voice.record.engine.mixer;

import android.os.Message;

import audio.encode.AacEncodeThread;
import audio.encode.AudioEngineState;
import audio.encode.ConfigWriter;
import app.util.Logger;
import com.dorvinia.cylavik.record.audiomix.DataBuffer;
import com.dorvinia.cylavik.record.audiomixerclient.AudioController;

public class RecordEngine
    implements AudioController.Receiver
{
  /**
   * Per-source slot holding the latest frame; ready is set by process when the frame arrives and
   * cleared by resetTrackFlags after each mix or skip, and a volume below 1.0 scales the samples
   * during mixing.
   */
  public class Track
  {
    public boolean ready;
    public short[] buffer = null;
    /**
     * Stereo frames delivered in the last call; the mix reads sampleCount * 2 values from buffer.
     */
    public int sampleCount;
    public int sourceId;
    public float volume = 1.0F;

    public Track(int sourceId, int bufferSize)
    {
      this.sourceId = sourceId;
      buffer = new short[bufferSize];
      // source 2 is mixed in slightly attenuated
      if (sourceId == 2) {
        volume = 0.9F;
      }
    }
  }

  public AudioController audioController = null;
  public AudioDelay channelConverter = null;
  /**
   * Samples mixed since the last level report; it is decremented by 4096 rather than zeroed, so
   * the remainder carries over.
   */
  public long levelSamples = 0L;
  public String outputName;
  /**
   * Starts at the 8192 threshold, so the first mixed frame triggers a state snapshot at once;
   * after that there is one snapshot per 8192 mixed samples.
   */
  public long pendingSamples = 8192L;
  public AudioController.ReceiverMode receiverMode = AudioController.ReceiverMode.VoiceSaveMode;
  /**
   * While positive, each complete set of frames is dropped without mixing and the count drops by
   * one.
   */
  public int skipCount = 0;
  /**
   * Three fixed slots filled in order by setChannelCount; null slots are ignored by the readiness
   * check and by mixing.
   */
  public Track[] tracks = new Track[3];
  public DataBuffer dataBuffer;
  public AacEncodeThread encodeThread;
  /**
   * Frames of the microphone fade-in already applied; reset together with warmupFrames when
   * filters are off in speaker mode.
   */
  public int fadeStep = 0;
  public int fadeSteps;
  public int headsetBufferSize;
  public int maxWarmupFrames;
  public short[] outputBuffer = null;
  public int speakerBufferSize;
  public short[] tempBuffer = null;
  public long totalSamples = 0L;
  /**
   * Mixed frames counted in speaker mode with filters on; it stops growing at maxWarmupFrames + 1,
   * which ends the warm-up.
   */
  public int warmupFrames = 0;
  // id of the channel group this receiver is attached to
  public int groupId;

  public RecordEngine(AudioController audioController, String outputName, int speakerBufferSize, int headsetBufferSize)
  { this.audioController = audioController;
    this.outputName = outputName;
    this.dataBuffer = new DataBuffer(2);
    tempBuffer = new short[4096];
    outputBuffer = new short[4096];
    this.speakerBufferSize = speakerBufferSize;
    this.headsetBufferSize = headsetBufferSize;
    int i;
    // The delay buffer size is chosen from the mode at construction only; a later mode change does
    // not resize channelConverter.
    if (audioController.mode == AudioController.RecordMode.HEADSETMODE) {
      i = headsetBufferSize;
    } else {
      i = speakerBufferSize;
    }

    channelConverter = new AudioDelay(audioController, i);
    // Example: at 44100 Hz, 44100 / 2048 is 21 in integer division, so maxWarmupFrames is 23, and
    // because the check is warmupFrames <= 23 the warm-up lasts 24 mixed frames.
    i = audioController.recordSampleRate;
    // number of mixed frames during which the speaker-mode microphone stays muted
    this.maxWarmupFrames = (i / 2048 + 2);
    this.fadeSteps = 8;
    // The callback, the shared DataBuffer and the output path are assigned before start(), so they
    // are set when the thread begins running.
    this.encodeThread = new AacEncodeThread();
    this.encodeThread.recorder = this.audioController.callback;
    this.encodeThread.dataBuffer = this.dataBuffer;
    this.encodeThread.outputPath = this.outputName;
    this.encodeThread.start();

    Logger.info("RecordEngine start aacEncodeThread");
  }

  public void setGroupId(int groupId)
  {
    this.groupId = groupId;
  }

  /**
   * Zeroes the whole array; null or empty arrays are left alone.
   */
  public final void clearBuffer(short[] buffer)
  {
    if ((buffer != null) && (buffer.length > 0)) {
      for (int i = 0; i < buffer.length; i++)
      {
        buffer[i] = 0;
      }
    }
  }

  /**
   * Linear search of the three slots; it returns null for a source that was never registered,
   * which makes process drop that source's frame.
   */
  public final Track findTrack(int sourceId)
  {
    for (int i = 0; i < 3; i++) {
      if ((tracks[i] != null) && (tracks[i].sourceId == sourceId))
      {
        return tracks[i];
      }
    }
    return null;
  }

  public final void resetTrackFlags()
  {
    for (int i = 0; i < 3; i++) {
      if (tracks[i] != null)
      {
        tracks[i].ready = false;
      }
    }
  }

  @Override
  public AudioController.ReceiverMode getMode()
  {
    return this.receiverMode;
  }

  /**
   * Requires sampleCount * 2 to be at most 4096, the size of each track buffer and of tempBuffer,
   * or the copies throw ArrayIndexOutOfBoundsException.
   */
  @Override
  public void process(int sampleCount, short[] samples, int sourceId)
  {
    Track track = findTrack(sourceId);
    if (track == null)
    {
      return;
    }
    track.sampleCount = sampleCount;
    // interleaved stereo: two values per sample
    int length = sampleCount * 2;
    // Unprocessed non-headset path with filters on: source 1 is muted during warm-up, then faded
    // in, then passed through, while other sources go through channelConverter and are kept only
    // during warm-up and zeroed after it.
    if ((audioController.mode != AudioController.RecordMode.HEADSETMODE) && (!audioController.processed)) {
      if (audioController.filtersEnabled) {
        if (sourceId == 1)
        {
          if (warmupFrames <= maxWarmupFrames)
          {
            clearBuffer(tempBuffer);
            System.arraycopy(tempBuffer, 0, track.buffer, 0, length);
          }
          else if (fadeStep < fadeSteps)
          {
            // fade the microphone in over fadeSteps frames
            short[] faded = tempBuffer;
            // The gain ramps linearly across all fadeSteps frames: with 8 steps and 1024 samples,
            // step 0 runs from 0 to 1023/8192 and step 7 ends at 8191/8192, just under full level.
            int k = fadeSteps * sampleCount;
            for (int j = 0; j < sampleCount; j++)
            {
              float gain = (float)(fadeStep * sampleCount + j) / k;
              faded[(j * 2)] = ((short)(int)(samples[(j * 2)] * gain));
              faded[(j * 2 + 1)] = ((short)(int)(samples[(j * 2 + 1)] * gain));
            }
            System.arraycopy(tempBuffer, 0, track.buffer, 0, length);
            fadeStep += 1;
          }
          else
          {
            System.arraycopy(samples, 0, track.buffer, 0, length);
          }
        }
        else
        {
          channelConverter.process(samples, tempBuffer);
          if (warmupFrames <= maxWarmupFrames) {
            System.arraycopy(tempBuffer, 0, track.buffer, 0, length);
          } else {
            clearBuffer(tempBuffer);
            System.arraycopy(tempBuffer, 0, track.buffer, 0, length);
          }
        }
      } else if (sourceId == 1) {
        System.arraycopy(samples, 0, track.buffer, 0, length);
      } else {
        channelConverter.process(samples, tempBuffer);
        System.arraycopy(tempBuffer, 0, track.buffer, 0, length);
      }
    } else if (sourceId == 1) {
      System.arraycopy(samples, 0, track.buffer, 0, length);
    } else {
      channelConverter.process(samples, tempBuffer);
      System.arraycopy(tempBuffer, 0, track.buffer, 0, length);
    }
    track.ready = true;
    // mix only once every registered source has delivered its frame
    boolean allSources = true;
    int j = 0;
    while (j < 3)
    {
      if ((tracks[j] != null) && (!tracks[j].ready)) {
        allSources = false;
        break;
      }
      j += 1;
    }
    if (allSources)
    {
      // A dropped set still clears the ready flags, so the next set is collected from scratch.
      if (skipCount > 0)
      {
        skipCount -= 1;
        resetTrackFlags();
        return;
      }
      // outputBuffer is zeroed first because each track is added onto it and a track may fill
      // fewer than its 4096 values.
      clearBuffer(outputBuffer);
      for (int t = 0; t < 3; t++) {
        if (tracks[t] != null)
        {
          short[] mixed = outputBuffer;
          short[] track_buffer = tracks[t].buffer;
          float volume = tracks[t].volume;
          int count = tracks[t].sampleCount;
          for (int m = 0; m < count * 2; m++)
          {
            int value;
            // Example: a mixed value of 30000 plus a full-volume 5000 gives 35000, which is
            // clipped to 32767; a 0.9-volume value of 10000 adds 9000.
            if (volume < 1.0F) {
              value = (int)(track_buffer[m] * volume + mixed[m]);
            } else {
              value = mixed[m] + track_buffer[m];
            }
            if (value > 32767) {
              value = 32767;
            }
            if (value < -32768) {
              value = -32768;
            }
            mixed[m] = ((short)value);
          }
        }
      }
      // The warm-up counter advances only in speaker mode with filters on; turning filters off
      // there rewinds both warm-up and fade, so they restart when filters come back.
      if (audioController.mode == AudioController.RecordMode.SPEAKERMODE) {
        if (audioController.filtersEnabled)
        {
          if (warmupFrames <= maxWarmupFrames) {
            warmupFrames += 1;
          }
        }
        else
        {
          fadeStep = 0;
          warmupFrames = 0;
        }
      }
      // Both counters use the sampleCount of the call that completed the set.
      totalSamples += sampleCount;
      pendingSamples += sampleCount;
      // periodically snapshot the engine state
      if (pendingSamples >= 8192L)
      {
        // Subtracting keeps the overflow: 8192 + 1024 becomes 9216, which leaves 1024 toward the
        // next snapshot.
        pendingSamples -= 8192L;
        app.media.record.audio.engine.RecordEngine callback = audioController.callback;
        if (callback != null)
        {
          // The callback is the engine that owns the controller.
          app.media.record.audio.engine.RecordEngine owner = callback;
          // A new AudioEngineState is built for each snapshot, and each one is appended to
          // sourceList.
          owner.musicSource = new AudioEngineState();
          AudioProcessFilter fifoFilter = owner.fifoFilter;
          fifoFilter.audioProcess.fadeStSave(fifoFilter.engineHandle);
          owner.musicSource.engineHandle = fifoFilter.engineHandle;
          owner.musicSource.currentVolume = owner.volume;
          owner.musicSource.micOn = owner.audioController.filtersEnabled;
          owner.musicSource.music1On = owner.musicChannel.paused;
          owner.musicSource.effectOn = owner.effectChannel.paused;
          owner.musicSource.fifoCount = owner.recorderReceiver.warmupFrames;
          owner.musicSource.transNum = owner.recorderReceiver.fadeStep;
          owner.musicSource.totalSampNum = owner.recorderReceiver.totalSamples;
          owner.musicSource.musicPath = owner.musicPath;
          owner.musicSource.effectPath = owner.effectPath;
          owner.musicSource.audioType = owner.musicAudioType;
          owner.musicSource.effectType = owner.effectAudioType;
          owner.musicSource.song1Pos = owner.musicChannel.frameCount;
          owner.musicSource.song2Pos = owner.effectChannel.frameCount;
          // Stored positions are stepped back by 10 frames in unprocessed speaker mode and by 8 in
          // headset or processed mode, with a floor of 0; for example 25 becomes 15 or 17, and 5
          // becomes 0.
          if ((owner.audioController.mode == AudioController.RecordMode.SPEAKERMODE) && (!owner.audioController.processed))
          {
            if (owner.musicPlaying) {
              int position = owner.musicSource.song1Pos;
              if (position >= 10)
              {
                position -= 10;
              }
              else
              {
                position = 0;
              }
              owner.musicSource.song1Pos = position;
            }
            if (owner.effectPlaying) {
              int position = owner.musicSource.song2Pos;
              if (position >= 10) {
                position -= 10;
              } else {
                position = 0;
              }
              owner.musicSource.song2Pos = position;
            }
          }
          if ((owner.audioController.mode == AudioController.RecordMode.HEADSETMODE) || (owner.audioController.processed))
          {
            if (owner.musicPlaying)
            {
              int position = owner.musicSource.song1Pos;
              if (position >= 8)
              {
                position -= 8;
              }
              else
              {
                position = 0;
              }
              owner.musicSource.song1Pos = position;
            }
            if (owner.effectPlaying)
            {
              int position = owner.musicSource.song2Pos;
              if (position >= 8)
              {
                position -= 8;
              }
              else
              {
                position = 0;
              }
              owner.musicSource.song2Pos = position;
            }
          }
          owner.musicSource.musicListTag = owner.timestamp;
          owner.musicSource.musicBoxTag = owner.lastPosition;
          owner.sourceList.add(owner.musicSource);
          ConfigWriter sourceHandler = owner.sourceHandler;
          if (sourceHandler != null)
          {
            // Values are copied field by field into the writer's existing state object; needsWait
            // is then cleared and notify is called under its lock to wake a thread waiting on that
            // lock.
            AudioEngineState source = owner.musicSource;
            AudioEngineState target = sourceHandler.state;
            target.engineHandle = source.engineHandle;
            target.micOn = source.micOn;
            target.currentVolume = source.currentVolume;
            target.musicVolume = source.musicVolume;
            target.music1On = source.music1On;
            target.effectOn = source.effectOn;
            target.fifoCount = source.fifoCount;
            target.transNum = source.transNum;
            target.musicPath = source.musicPath;
            target.audioType = source.audioType;
            target.effectPath = source.effectPath;
            target.effectType = source.effectType;
            target.readSampNum = source.readSampNum;
            target.totalSampNum = source.totalSampNum;
            target.song1Pos = source.song1Pos;
            target.song2Pos = source.song2Pos;
            target.musicListTag = source.musicListTag;
            target.musicBoxTag = source.musicBoxTag;
            sourceHandler.needsWait = false;
            Object lock = sourceHandler.lock;
            synchronized (lock)
            {
              sourceHandler.lock.notify();
            }
          }
        }
      }
      short[] mixedFrame = outputBuffer;
      DataBuffer buffer = dataBuffer;
      // All DataBuffer fields are read and changed while holding its monitor. Each message carries
      // a clone because outputBuffer is reused on the next mix, and all 4096 values are sent, not
      // only count * 2.
      synchronized (buffer)
      {
        Message message;
        // Below the queue limit, the whole frame is posted as message 1 with arg1 0 and arg2 the
        // frame length.
        if (buffer.queuedCount < buffer.queueLimit)
        {
          int frameLength = mixedFrame.length;
          message = buffer.handler.obtainMessage(1, 0, frameLength, mixedFrame.clone());
          buffer.handler.sendMessage(message);
        }
        else if (buffer.writePos - buffer.readPos + mixedFrame.length <= buffer.buffer.length)
        {
          // Otherwise, if the frame fits in the internal array, it is appended at writePos without
          // a message.
          System.arraycopy(mixedFrame, 0, buffer.buffer, buffer.writePos, mixedFrame.length);
          buffer.writePos += mixedFrame.length;
        }
        else
        {
          // fill the rest of the buffer and hand the remainder over by message
          int copied = buffer.buffer.length - buffer.writePos;
          System.arraycopy(mixedFrame, 0, buffer.buffer, buffer.writePos, buffer.buffer.length - buffer.writePos);
          buffer.writePos = buffer.buffer.length;
          // Example: with an array length of 16384, writePos at 14336 and a 4096-value frame, 2048
          // values are copied, writePos reaches 16384, and a message carries offset 2048 and
          // remaining 2048 along with a full clone.
          int remaining = mixedFrame.length - copied;
          message = buffer.handler.obtainMessage(1, copied, remaining, mixedFrame.clone());
          buffer.handler.sendMessage(message);
        }
      }
      levelSamples += sampleCount;
      // report the average output level in the range 0..1
      if (levelSamples >= 4096L)
      {
        levelSamples -= 4096L;
        short[] levelSource = outputBuffer;
        float sum = 0.0F;
        // Averages the absolute values over the current call's sampleCount * 2 values, then clamps
        // and scales the result; an average of 16384 gives about 0.5, which is passed to the
        // callback's playback control.
        for (int i = 0; i < length; i++) {
          sum += (float)Math.abs(levelSource[i]);
        }
        float average = sum / length;
        float level = (average > 32767.0F ? 32767.0F : average) * 1.0F / 32767.0F;
        app.media.record.audio.engine.RecordEngine callback = audioController.callback;
        if (callback != null)
        {
          app.media.record.audio.engine.RecordEngine.PlaybackControl playbackControl = callback.playbackControl;
          if (playbackControl != null) {
            playbackControl.setRate(level);
          }
        }
      }
      // Clearing the flags after the mix makes the next frame wait again for every registered
      // source.
      resetTrackFlags();
    }
  }

  /**
   * Registers a Track for a source in the first empty slot; an id that is already registered is
   * ignored, and when all three slots are taken the id stays unregistered and its frames are
   * dropped.
   */
  @Override
  public void setChannelCount(int sourceId)
  {
    Object[] args = new Object[1];
    args[0] = sourceId;
    Logger.info("RecordEngine setupWithAudioController whth sourceID %d", args);
    if (findTrack(sourceId) == null)
    {
      Track track = new Track(sourceId, 4096);
      int slot = 0;
      while (slot < 3) {
        if (tracks[slot] == null)
        {
          tracks[slot] = track;
          break;
        }
        else
        {
          slot += 1;
        }
      }
    }
  }
}
