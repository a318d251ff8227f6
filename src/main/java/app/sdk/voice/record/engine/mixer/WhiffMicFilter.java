/*
 * Runs a native detector on microphone frames and, when it reports a hit, calls release on the
 * playback control of the controller's callback owner. Detection runs only while enabled is true,
 * and enabled starts false. The first frameLength values of each frame are copied into a reusable
 * buffer sized at construction, and that buffer is what the detector sees; processStereo does
 * nothing.
 */
package app.sdk.voice.record.engine.mixer;

import app.media.record.audio.engine.RecordEngine;
import app.util.Logger;
import com.dorvinia.cylavik.liveutilities.JNIWhiffmicDetection;
import com.dorvinia.cylavik.record.audiomixerclient.AudioController;

public class WhiffMicFilter
    implements AudioController.Filter
{
  public AudioController audioController = null;
  public boolean enabled = false;
  public short[] frameBuffer = null;
  public JNIWhiffmicDetection detector;
  
  public WhiffMicFilter(AudioController audioController, int frameLength)
  {
    Logger.info("WhiffMicFilter init !");
    this.audioController = audioController;
    detector = new JNIWhiffmicDetection();
    detector.init(frameLength);
    frameBuffer = new short[frameLength];
  }
  
  @Override
  public AudioController.FilterIODataType getIoType()
  {
    return AudioController.FilterIODataType.MONO2MONO;
  }
  
  @Override
  public void processMono(int sampleCount, short[] samples)
  {
    if ((enabled) && (detector != null))
    {
      // Requires samples to hold at least frameLength values; a shorter array makes the copy throw
      // ArrayIndexOutOfBoundsException.
      System.arraycopy(samples, 0, frameBuffer, 0, frameBuffer.length);
      JNIWhiffmicDetection detection = detector;
      short[] frame = frameBuffer;
      // a result of 1 reports a detection to the owner
      if (1 == detection.process(frame, frame.length))
      {
        RecordEngine callback = audioController.callback;
        if (callback != null)
        {
          // The callback is the engine that owns the controller.
          RecordEngine.PlaybackControl playbackControl = callback.playbackControl;
          if (playbackControl != null) {
            playbackControl.release();
          }
        }
      }
    }
  }
  
  @Override
  public void processStereo(int sampleCount, short[] input, short[] output) {}
}
