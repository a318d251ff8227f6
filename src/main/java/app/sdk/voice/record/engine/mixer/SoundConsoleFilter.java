/*
 * Applies a voice effect in place to the sample arrays the controller passes in. The constructor
 * builds an LZSoundConsole holding a reverb engine initialised with the frame length and a
 * rubberband processor initialised with the sample rate, then applies consoleType. Each
 * processMono call first reapplies consoleType when needsReset is set. It then runs the whole
 * samples array through either the rubberband or the reverb engine, chosen by the console's
 * current type, and processStereo does nothing.
 */
package app.sdk.voice.record.engine.mixer;

import app.text.AppUtils2;
import app.util.Logger;
import com.dorvinia.cylavik.liveutilities.JNIReverbEngine;
import com.dorvinia.cylavik.liveutilities.JNIRubberband;
import com.dorvinia.cylavik.record.audiomixerclient.AudioController;
import com.dorvinia.cylavik.soundconsole.LZSoundConsole;

public class SoundConsoleFilter
    implements AudioController.Filter
{
  public LZSoundConsole.LZSoundConsoleType consoleType = LZSoundConsole.LZSoundConsoleType.Default;
  public boolean needsReset;
  public LZSoundConsole soundConsole = null;
  
  public SoundConsoleFilter(int sampleRate, int channelCount, int frameLength)
  {
    Logger.info("SoundConsoleFilter SoundConsoleFilter !");
    soundConsole = new LZSoundConsole();
    Logger.debug(AppUtils2.concatStringInt("LZSoundConsole init framelen = ", frameLength));
    // Each native object's init result is kept as the handle passed to its later process calls.
    soundConsole.reverbHandle = (soundConsole.reverbEngine = new JNIReverbEngine()).init(frameLength, null);
    soundConsole.rubberbandHandle = (soundConsole.rubberband = new JNIRubberband()).init(sampleRate, 1, 6.0F, 1.0F);
    soundConsole.setType(consoleType);
  }
  
  @Override
  public AudioController.FilterIODataType getIoType()
  {
    return AudioController.FilterIODataType.STEREO2STEREO;
  }
  
  @Override
  public void processMono(int sampleCount, short[] samples)
  {
    // needsReset is cleared only after the type is applied, so a null console leaves the request
    // pending.
    if (needsReset)
    {
      if (soundConsole != null)
      {
        soundConsole.setType(consoleType);
        needsReset = false;
      }
    }
    if (soundConsole != null)
    {
      // The full array length is passed rather than sampleCount, so the native call receives every
      // value in samples.
      int i = samples.length;
      // the Minion type uses pitch shifting, all others the reverb engine
      if (soundConsole.consoleType == LZSoundConsole.LZSoundConsoleType.Minion)
      {
        if (soundConsole.rubberband != null) {
          soundConsole.rubberband.proc(soundConsole.rubberbandHandle, samples, i);
        }
      }
      else if (soundConsole.reverbEngine != null) {
        soundConsole.reverbEngine.process(soundConsole.reverbHandle, samples, i);
      }
    }
  }
  
  @Override
  public void processStereo(int sampleCount, short[] input, short[] output) {}
}
