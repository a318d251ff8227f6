/*
 * Runs a dedicated audio thread that pulls microphone samples from a ring buffer fed by a record
 * thread and cuts them into 2048-sample mono frames. Each frame passes through an input filter
 * chain and input receivers, then the registered sources of a channel-group tree are mixed and the
 * mix is written to an AudioTrack. Callers register sources, filters and receivers with the add
 * methods, start the thread, and toggle processing with pause and resumeAudio, which hand off
 * through the volatile paused and pauseAcknowledged flags. The output mix is produced once per
 * input frame, so playback is paced by the arrival of recorded samples. setBluetoothOn sets a flag
 * the loop checks at the top of each pass to rebuild the output track at 32000 Hz or the record
 * rate.
 */
package com.dorvinia.cylavik.record.audiomixerclient;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import audio.resample.AudioConstants;
import audio.resample.AudioResampler;
import audio.encode.AudioRecordThread;
import audio.encode.RingBuffer;
import app.media.record.audio.engine.RecordEngine;
import app.media.record.audio.engine.RecordOwner;
import app.util.Logger;

/**
 * Extends Thread so run() is the processing loop; the constructor only wires state and the thread
 * must be started for any audio to flow.
 */
public class AudioController extends Thread
{
       // record and playback
       public RecordMode mode;
       /**
        * Rate of the recorded input; the resampler converts from it, and the player uses it
        * whenever Bluetooth is off.
        */
       public int recordSampleRate = 44100;
       /**
        * Rate createAudioTrack opens tracks at; the loop resets it to the Bluetooth rate or the
        * record rate when the route changes.
        */
       public int _playerSampleRate = 44100;
       // output channels of the processed frames (stereo)
       public int channelCount = 2;
       /**
        * When false, the input filter chain and level report are bypassed and stereoBuffer is
        * zeroed, so save receivers get silence for each frame.
        */
       public boolean filtersEnabled = false;
       /**
        * Read only at the start of run: when true, the ring buffer and record thread are created
        * there.
        */
       public boolean _recordingEnabled = false;
       /**
        * When false, no output track is created at start or on route changes, so mixes are
        * computed but not played.
        */
       public boolean _playbackEnabled = false;
       /**
        * Gets lifecycle notifications (notifyOpen, notifyPaused, release, setMusicReady), supplies
        * playbackControl for the input level, and listens to the record thread.
        */
       public RecordEngine callback;
       // input filters
       public Filter _filters[] = new Filter[8];
       /**
        * Number of filled slots in _filters; addFilter refuses new filters once it reaches
        * MAXFILTERS.
        */
       public int _filterCount;
       // receivers
       public Receiver _receivers[] = new Receiver[3];
       /**
        * Number of filled slots in _receivers, capped at MAXRECEIVERS by addReceiver.
        */
       public int _receiverCount;
       // buffers
       public short _tempBuffer[] = new short[4096];
       // stop stuff
       public volatile boolean stopped = true;
       /**
        * Starts true, so the loop discards input until resumeAudio; written by the controlling
        * thread and read by the loop.
        */
       public volatile boolean paused = true;
       /**
        * Handshake flag: the loop sets it on every paused pass, and pause clears it first and then
        * waits for it to turn true.
        */
       public volatile boolean pauseAcknowledged = false;

       /**
        * Last value from AudioTrack.getMinBufferSize, stored by createAudioTrack.
        */
       public int minBufferSize;
       /**
        * Number of samples read from the ring buffer per pass, taken from the record thread's
        * default chunk size in run.
        */
       public int frameSize;
       /**
        * Buffer size in bytes for the non-Bluetooth track; when derived it is at least 20000.
        */
       public int trackBufferSize;

       // audio
       public AudioRecordThread _audioRecord = null;
       /**
        * Shared between the record thread, which fills it, and the loop, which drains it; created
        * with capacity 102400.
        */
       public RingBuffer _ringBuffer = null;
       /**
        * Collects chunk samples until a whole 2048-sample frame is available; sized to twice the
        * chunk size to hold leftovers plus the next chunk.
        */
       public short[] _sampleBuffer = null;
       /**
        * Count of valid samples at the front of _sampleBuffer; after each drain it is below
        * MONOBUFFERLENGTH.
        */
       public int _processCount = 0;
       /**
        * Output track for the mix; replaced on route changes, stopped by pause and restarted by
        * resumeAudio.
        */
       public AudioTrack _audioTrack = null;

       // bluetooth
       public boolean bluetoothOn;

       // monitor
       public boolean _isMonitorOn = AudioConstants.earMonitorOn;
       /**
        * Separate track for ear monitoring; it receives the processed stereo input only in headset
        * mode with monitoring on.
        */
       public AudioTrack _audioTrackMonitor = null;

       // set when the output route changes, handled in the audio loop
       public boolean _modeChanged;
       
       // the root channel group
       public ChannelGroup outputGroup;

    // for bluetooth play
       public AudioResampler _audioProcessor;
       /**
        * Output rate while Bluetooth is on; the resampler converts the mix from recordSampleRate
        * to this rate.
        */
       public int _bluetoothSampleRate = 32000;
       /**
        * Resampler output scratch, written to the track after each of the two resample calls per
        * frame.
        */
       public short[] mOutBuffer = new short[20480];
       /**
        * Holds the second 2048 samples of the mix so they can be resampled as a separate block.
        */
       public short[] tmp2Buffer = new short[2048];
       public boolean processed = false;

       //------------------------------------------------------------------------------------------------------------------
       // ChannelType
       // ChannelType defines the type of channel
       //
       //------------------------------------------------------------------------------------------------------------------
       public enum ChannelType
       {
               /**
                * Leaf node: processGroup reads its AudioSource.
                */
               TYPECHANNEL, // audio source
               /**
                * Inner node: processGroup recurses into its subGroup and adds that group's mix.
                */
               TYPEGROUP    // channel group
       };
       
       //------------------------------------------------------------------------------------------------------------------
       // AudioSource
       // AudioSource defines an abstract sound source
       //
       //------------------------------------------------------------------------------------------------------------------
       public interface AudioSource
       {
               // are source data ready to be read
               public boolean isReady();
               // fill in the buffer given with maxlen 16-bit sound samples from source
               public boolean read(int maxlen, short buffer[]);
       }
       
       //------------------------------------------------------------------------------------------------------------------
       // Filter
       // Filter is an abstract interface for filters
       //
       //------------------------------------------------------------------------------------------------------------------
       public enum FilterIODataType
       {
               /**
                * Filter works in place on the mono frame through processMono.
                */
               MONO2MONO,
               /**
                * Filter reads the mono frame and writes stereoBuffer through processStereo.
                */
               MONO2STEREO,
               /**
                * Filter is handed stereoBuffer; the mono frame is expanded into it first when the
                * current data is still mono.
                */
               STEREO2STEREO
       };
       public interface Filter
       {
               public FilterIODataType getIoType();
               public void processStereo(int maxlen, short[] in, short[] out);
               public void processMono(int maxlen, short[] buffer);
       }

       //------------------------------------------------------------------------------------------------------------------
       // ReceiverMode
       // ReceiverMode defines the mode of receiver
       //
       //------------------------------------------------------------------------------------------------------------------
       public enum ReceiverMode
       {
    	   /**
    	    * Handed the processed stereoBuffer after the input stage, with mixer ID 1.
    	    */
    	   VoiceSaveMode,
    	   /**
    	    * Handed the raw mono input frame before any input filter runs, with mixer ID 1.
    	    */
    	   VoiceAIMode,
    	   /**
    	    * Neither input stage in run calls receivers in this mode.
    	    */
    	   Default
       }
       
       //------------------------------------------------------------------------------------------------------------------
       // Receiver
       // Receiver is an abstract interface that end receivers must implement.
       // A receiver is called in the audio mixer's thread with the audio data
       // of the place it was added to.
       //------------------------------------------------------------------------------------------------------------------
       public interface Receiver
       {
              /**
               * nMixerID is 0 for channel receivers, 1 for input receivers, 2 for the root mix and
               * the group's hashCode for nested groups.
               */
              public void process(int maxlen, short[] buffer, int nMixerID);
              /**
               * addReceiver calls this with 1 before storing the receiver.
               */
              public void setChannelCount(int channelCount);
              public ReceiverMode getMode();
       }

       //------------------------------------------------------------------------------------------------------------------
       // RecordMode
       // RecordMode defines the record mode on different device
       //
       //------------------------------------------------------------------------------------------------------------------
       public enum RecordMode
       {
              SPEAKERMODE,
              /**
               * Only mode in which processed input is written to the monitor track.
               */
              HEADSETMODE,
              BLUETOOTHMODE
       };

       //------------------------------------------------------------------------------------------------------------------
       // Channel
       // Channel represents an input channel to be processed by the processor.
       // Each channel has an attached audio source for data.
       //
       //------------------------------------------------------------------------------------------------------------------
       public class Channel
       {
              /**
               * Decides whether processGroup reads source or recurses into subGroup.
               */
              public ChannelType type;
              public AudioSource source;
              /**
               * Used only when type is TYPEGROUP.
               */
              public ChannelGroup subGroup;
              /**
               * Run on the mono data only after a successful read; filterCount gives the filled
               * slots.
               */
              public Filter filters[] = new Filter[8];
              public int filterCount;
              /**
               * Called with the temp buffer whether or not the read succeeded; receiverCount gives
               * the filled slots.
               */
              public Receiver receivers[] = new Receiver[3];
              public int receiverCount;
              public Channel(ChannelType _type, AudioSource _source)
              {
                      type = _type;
                      source = _source;
              }
       };
       
       //------------------------------------------------------------------------------------------------------------------
       // ChannelGroup
       // This defines a group of channels
       //
       //------------------------------------------------------------------------------------------------------------------
       public class ChannelGroup
       {
               /**
                * Each group owns a 4096-sample mix buffer, a mix channel for post-mix filters and
                * receivers, and MAXSOURCES child slots.
                */
               public ChannelGroup() {
                       buffer = new short[4096];
                       mixChannel = new Channel(ChannelType.TYPEGROUP, null);
                       channels = new Channel[4];
               }

               /**
                * Holds filters and receivers applied to this group's finished mix; its source
                * stays null.
                */
               public Channel mixChannel;
               public Channel channels[];
               /**
                * Filled child slots; addChannel stops at MAXSOURCES.
                */
               public int count;
               /**
                * Mix accumulator, cleared at the start of each processGroup call and then read by
                * the parent group or the output track.
                */
               public short[] buffer;
       };

       
       //------------------------------------------------------------------------------------------------------------------
       // constants
       //------------------------------------------------------------------------------------------------------------------
       static final int MAXSOURCES         = 4;
       static final int MAXFILTERS         = 8;
       static final int MAXRECEIVERS        = 3;
       /**
        * Samples in one stereo frame: 2048 mono samples duplicated into left and right.
        */
       static final int BUFFERSIZE         = 4096;
       /**
        * Samples per mono frame; the loop handles input in frames of this size.
        */
       static final int MONOBUFFERLENGTH   = 2048;
       
       //------------------------------------------------------------------------------------------------------------------
       // compute playback buffer size by doubling until it reaches 20000
       //------------------------------------------------------------------------------------------------------------------
       public static int computeBufferSize(int minsize)
       {
               // The caller passes only positive values; each call doubles until the size is at
               // least 20000. Example: with a minimum of 3528, createAudioTrack passes 7056, which
               // becomes 14112 and then 28224.
               if (minsize < 20000)
                       return computeBufferSize(minsize * 2);
               else
                       return minsize;
       }

       //------------------------------------------------------------------------------------------------------------------
       // AudioController
       // Constructor
       //------------------------------------------------------------------------------------------------------------------
       public AudioController(RecordEngine callback, boolean recordingEnabled, boolean playbackEnabled)
       {
              this.callback = callback;
              _recordingEnabled = recordingEnabled;
              _playbackEnabled = playbackEnabled;
              // Root of the mix tree; addChannel adds sources here and run writes its buffer to
              // the output track.
              outputGroup = new ChannelGroup();
              Logger.info("RecordEngine new top group 0x%h",outputGroup);
              // The audio loop runs until stopped is set to true.
              stopped = false;
       }

       //------------------------------------------------------------------------------------------------------------------
       // setBluetoothOn
       //
       //------------------------------------------------------------------------------------------------------------------
       public void setBluetoothOn(boolean on) {
               // Does nothing when the state is unchanged, so repeated calls do not rebuild the
               // track.
               if (bluetoothOn != on) {
            	   // Consumed at the top of the next loop pass, which recreates the output track
            	   // at the rate for the new route.
            	   _modeChanged = true;
                   bluetoothOn = on;
                   // The record thread learns of the route change through recordChanged; this step
                   // is skipped until run has created the thread.
                   if (_audioRecord != null && _audioRecord.useUsbMic != on)
                   {
                       _audioRecord.recordChanged = true;
                       _audioRecord.useUsbMic = on;
                   }
               }
       }

       //------------------------------------------------------------------------------------------------------------------
       // addChannel
       // add audio channel to topGroup
       //------------------------------------------------------------------------------------------------------------------
       public void addChannel(AudioSource source)
       {
               Logger.info("RecordEngine add channel 0x%h to topGroup",source);
               ChannelGroup group = outputGroup;
               Logger.info("RecordEngine add channel 0x%h to group 0x%h", source, group);
               // A full group keeps its channels, and the new source is dropped with only an error
               // log.
               if (group.count == MAXSOURCES)
               {
                       Logger.error("RecordEngine channels added group 0x%h already up to max %d", group, MAXSOURCES);
                       return;
               }

               Channel channel = new Channel(ChannelType.TYPECHANNEL, source) ;
               // There is no duplicate check, so a source added twice gets two channels and is
               // read twice per mix.
               group.channels[group.count++] = channel;
       }
       
       //------------------------------------------------------------------------------------------------------------------
       // addFilter
       // Add filter to mixer
       //------------------------------------------------------------------------------------------------------------------
       public void addFilter(Filter filter)
       {
       		Logger.info("RecordEngine add filter 0x%h to input", filter);
              // Filters run in insertion order in the mono input chain.
              if (_filterCount == MAXFILTERS)
              {
                    Logger.error("RecordEngine filters added input already up to max %d", MAXFILTERS);
                      return;
              }

              _filters[_filterCount++] = filter;
       }

       //------------------------------------------------------------------------------------------------------------------
       // addReceiver
       // Add receiver to input
       //------------------------------------------------------------------------------------------------------------------
      public void addReceiver(Receiver receiver_)
       {
       		Logger.info("RecordEngine add receiver 0x%h to input", receiver_);
              if (_receiverCount == MAXRECEIVERS)
              {
                    Logger.error("RecordEngine receiver added input already up to max %d", MAXRECEIVERS);
                      return;
              }
              // Set only for accepted receivers, since the limit check returns first.
              receiver_.setChannelCount(1);
              _receivers[_receiverCount++] = receiver_;
       }
       
       //-------------------------------------------------------------------------------------------------------------------
       // findChannel
       // Find a channel from channel group
       //-------------------------------------------------------------------------------------------------------------------
       public final Channel findChannel(AudioSource source, ChannelGroup group)
       {
               // Depth-first search by reference equality that skips null slots; returns the first
               // match or null.
               for(int i=0;i<group.count;i++)
               {
            	   if(group.channels[i] == null)
            		   continue;
                       if(group.channels[i].type == ChannelType.TYPECHANNEL)
                       {
                               if(group.channels[i].source == source)
                               {
                                       return group.channels[i];
                               }
                       }
                       else
                       {
                              // A match found in the nested group returns at once; otherwise the
                              // search moves on to the next sibling.
                              Channel ch = findChannel(source, group.channels[i].subGroup);
                               if(ch != null)
                                       return ch;
                       }
               }
               return null;
       }
       
       //-------------------------------------------------------------------------------------------------------------------
       // clearBuffer
       // clear all data to zero
       //-------------------------------------------------------------------------------------------------------------------
       public final void clearBuffer(short buffer[])
       {
               // Null or empty arrays are left alone.
               if(buffer!=null && buffer.length>0)
               {
                       for(int i=0;i<buffer.length;i++)
                               buffer[i] = 0;
               }
       }
       
    
       //-------------------------------------------------------------------------------------------------------------------
       // consumeFrame
       // Consume one frame data
       //-------------------------------------------------------------------------------------------------------------------
       public final void consumeFrame(short[] buffer_in, short[] buffer_out, int frame_size)
       {      	
       		System.arraycopy(buffer_in, 0, buffer_out, 0, frame_size);
       		// Shifts the remaining samples to the front; the last frame_size slots keep stale
       		// values, so the caller tracks the valid length. Example: with 3000 valid samples and
       		// a 2048 frame, 952 remain at the front.
       		System.arraycopy(buffer_in, frame_size, buffer_in, 0, buffer_in.length - frame_size);
       }
       
       //-------------------------------------------------------------------------------------------------------------------
       // monoStereo
       // Convert the mono sound to stereo sound
       //-------------------------------------------------------------------------------------------------------------------
       public final void monoToStereo(short[] buffer_in, short[] buffer_out, int len)
       {
       		// Writes each sample twice, as left and right, so buffer_out needs 2*len slots; 2048
       		// mono samples fill the 4096-sample stereoBuffer.
       		for (int i=0, j=0; i<len; i++)
       		{
       			buffer_out[j++] = buffer_in[i];
       			buffer_out[j++] = buffer_in[i];
       		}
       }
       
       //-------------------------------------------------------------------------------------------------------------------
       // stereoToMono
       // Convert the stereo sound to mono sound
       //-------------------------------------------------------------------------------------------------------------------
       public final void stereoToMono(short[] buffer_in, short[] buffer_out, int len)
       {
       		for (int i=0, j=0; i<len*2; i++, j++)
       		{
       			buffer_in[j] = buffer_out[i++];
       		}
       }
       
       //-------------------------------------------------------------------------------------------------------------------
       // mixSamples
       // mix sample data by adding them
       //-------------------------------------------------------------------------------------------------------------------
       public final void mixSamples(short[] buffer_left, short[] buffer_right, int len)
       {
               int sample;
              for(int i=0;i<len;i++)
              {
                      // Summing in int avoids short wraparound before the clamp. Example: 30000 +
                      // 10000 = 40000 clamps to 32767, and -20000 + -20000 clamps to -32768.
                      sample = buffer_left[i] + buffer_right[i];
                      if(sample > Short.MAX_VALUE)
                              sample = Short.MAX_VALUE;
                      if(sample < Short.MIN_VALUE)
                              sample = Short.MIN_VALUE;
                      // The clamped sum overwrites buffer_left, which serves as the accumulator.
                      buffer_left[i] = (short)sample;
              }
       }

       /**
        * Estimates the input level as the mean absolute value of every fourth sample, scaled to
        * 0..1, and passes it on as gain. Example: 2048 samples give 512 readings; if each is
        * 16384, the gain is about 0.5.
        */
       public final void reportLevel(int bufferlength, short[] buffer)
       {
          float sum = 0.0f;

          // only every fourth sample is taken into account
          for (int i = 0; i < bufferlength; i+=4)
          {
        	  sum += Math.abs(buffer[i]);
          }

          float avgLevel = sum / (bufferlength / 4);
          // Math.abs of Short.MIN_VALUE as int is 32768, so the mean can exceed Short.MAX_VALUE;
          // the clamp keeps gain at most 1.
          if (avgLevel > Short.MAX_VALUE) avgLevel = Short.MAX_VALUE;

          float gain = 1.0f * avgLevel / Short.MAX_VALUE;
          // Skipped when there is no callback or playback control.
          if (callback != null && callback.playbackControl != null)
          {
        	  callback.playbackControl.setGain(gain);
          }
       }
       
       //-------------------------------------------------------------------------------------------------------------------
       // processGroup
       // process the channelGroup
       //-------------------------------------------------------------------------------------------------------------------
       public final void processGroup(ChannelGroup topGroup)
       {
               // clear cumulate buffer
               clearBuffer(topGroup.buffer);

               // process each child channel and add to cumulate buffer
               for(int i=0;i<topGroup.count;i++)
               {
                     Channel channel = topGroup.channels[i];
                     if(channel.type == ChannelType.TYPECHANNEL)
                     {
                              // Sources that are not ready add nothing this round, and their
                              // receivers are not called.
                              if(channel.source.isReady())
                              {
                                      // Cleared first because _tempBuffer is shared by all
                                      // channels, so a short or failed read leaves silence rather
                                      // than the previous channel's data.
                                      clearBuffer(_tempBuffer);
                                      // Only MONOBUFFERLENGTH samples are requested, so the upper
                                      // half of the 4096 buffer stays zero from the clear unless a
                                      // callee writes it.
                                      if (channel.source.read(MONOBUFFERLENGTH,_tempBuffer))
                                      {
                                              // process channel's filters
                                              for (int j = 0; j < channel.filterCount; j++)
                                              {
                                                      channel.filters[j].processMono(MONOBUFFERLENGTH, _tempBuffer);
                                              }
                                      }
                                      // process channel's receivers
                                      for (int k = 0; k < channel.receiverCount; k++)
                                      {
                                              // Runs whether or not read returned true, so
                                              // receivers also see frames on which the filters
                                              // were skipped.
                                              channel.receivers[k].process(MONOBUFFERLENGTH, _tempBuffer, 0);
                                      }
                                     // Adds the whole 4096-sample temp buffer into the group mix
                                     // with clamping.
                                     mixSamples(topGroup.buffer, _tempBuffer, BUFFERSIZE);
                            }
                      }
                      else
                      {
                              // process channel group
                              processGroup(channel.subGroup);
                              // The nested group is fully mixed first, then its buffer is added
                              // into this one.
                              mixSamples(topGroup.buffer, channel.subGroup.buffer, BUFFERSIZE);
                      }
                }

                // process topGroup mix channel
                {
                        Channel channel = topGroup.mixChannel;
                        for (int j = 0; j < channel.filterCount; j++)
                        {
                                channel.filters[j].processMono(MONOBUFFERLENGTH, topGroup.buffer);
                        }

                        for (int k = 0; k < channel.receiverCount; k++)
                        {
                             // The root group reports mixer ID 2 and nested groups report their
                             // hashCode, so receivers can tell the mixes apart.
                             if (topGroup == outputGroup)
                             {
                                  channel.receivers[k].process(MONOBUFFERLENGTH, topGroup.buffer, 2);
                             }
                             else
                             {
                                  channel.receivers[k].process(MONOBUFFERLENGTH, topGroup.buffer, topGroup.hashCode());
                             }
                        }
                }
       }


       //-------------------------------------------------------------------------------------------------------------------
       // run
       // audio processing loop
       //-------------------------------------------------------------------------------------------------------------------
       @Override
       public void run()
       {
           // Recording setup: the record thread fills the ring buffer that the loop drains.
           if(_recordingEnabled)
         {
                 _ringBuffer = new RingBuffer(102400);
                 _audioRecord = new AudioRecordThread();
                 _audioRecord.listener = callback;
                 _audioRecord.initRecord(_ringBuffer);
                      Logger.info("RecordEngine start audio record thread");
                 _audioRecord.start();
         }

               _audioProcessor = new AudioResampler();
               // Converts mono blocks of 2048 samples from the record rate to the Bluetooth rate;
               // created even when Bluetooth is off.
               _audioProcessor.open(recordSampleRate, 1, _bluetoothSampleRate, 1, MONOBUFFERLENGTH);

           if (_playbackEnabled)
           {
                     // Track creation returns null on failure and is retried once.
                     _audioTrack  = createAudioTrack();
                     // try again
                     if(_audioTrack == null) {
                   	  			_audioTrack  = createAudioTrack();
                     }
                     if(_audioTrack == null)
                     {
                             Logger.error("RecordEngine mAudioTrack is null");
                             // stop self
                             if (callback != null)
                             {
                                  // With no playback track the callback gets notifyOpen; the loop
                                  // still runs and skips writes while the track is null.
                                  callback.notifyOpen();
                             }
                     }
                     else
                     {
                    	 Logger.info("RecordEngine play audio track");
                         _audioTrack.play();
                     }
           }

           // The monitor track is created regardless of _playbackEnabled, at the current player
           // rate.
           _audioTrackMonitor  = createAudioTrack();
           if(_audioTrackMonitor == null)
           {
                   _audioTrackMonitor  = createAudioTrack();
           }
           if(_audioTrackMonitor == null)
           {
                   Logger.error("RecordEngine mAudioTrackMonitor is null");
                   // stop self
                   if (callback != null)
                   {
                        callback.notifyOpen();
                   }
           }
           else
           {
            	   Logger.info("RecordEngine mAudioTrackMonitor play audio track");
                 _audioTrackMonitor.play();
           }

               try
               {
               // Holds the current processed frame as stereo, or two mono frames back to back for
               // stereo input.
               short[] stereoBuffer = new short[BUFFERSIZE];
               short[] record = new short[_audioRecord.defaultChunkSize];
               short[] buffer_in = new short[BUFFERSIZE];
               // Receives one mono frame at a time from _sampleBuffer.
               short[] buffer_out = new short[MONOBUFFERLENGTH];

               frameSize = _audioRecord.defaultChunkSize;
               _sampleBuffer = new short[frameSize*2];

               clearBuffer(buffer_in);
               clearBuffer(stereoBuffer);

           if (callback != null)
           {
              // Reported before the first pass, matching the initial paused state.
              callback.notifyPaused();
           }

               // stereo input: index of the mono frame that is being collected into stereoBuffer
               int pendingSamples = 0;

                       do
                       {
                              // switch audio track if mode changed
                              if (_modeChanged)
                              {
                                  // The old track is stopped and released before a new one is
                                  // opened at the rate for the new route.
                                  if (_audioTrack != null)
                                  {
                                      _audioTrack.stop();
                                      _audioTrack.release();
                                      _audioTrack = null;
                                  }
                                  // Example: Bluetooth on gives 32000 Hz; off gives
                                  // recordSampleRate, 44100 by default.
                                  _playerSampleRate = (bluetoothOn?_bluetoothSampleRate:recordSampleRate);
                                   Logger.error("RecordEngine run PLAYERSAMPLERATE = " + _playerSampleRate);
                                  if (_playbackEnabled)
                                      _audioTrack  = createAudioTrack();
                                  if (_audioTrack != null)
                                      _audioTrack.play();
                                  _modeChanged = false;
                              }

                              if (paused)
                              {
                                      // Set on every paused pass; pause() waits for it.
                                      pauseAcknowledged = true;
                                      // A chunk is read and dropped each paused pass, keeping the
                                      // ring buffer drained so old audio is not processed after
                                      // resume.
                                      _ringBuffer.read(record, _audioRecord.defaultChunkSize);
                                      Thread.sleep(1);
                              }
                              else
                              {
                                      int count = _ringBuffer.read(record, _audioRecord.defaultChunkSize);
                                      // process the buffer if enough samples available
                                      System.arraycopy(record, 0, _sampleBuffer, _processCount, count);
                                      // count samples are appended after the leftover samples from
                                      // the previous pass.
                                      _processCount += count;

                                      // Below one frame the thread sleeps 1 ms and tries again;
                                      // otherwise each whole frame is processed. Example: with
                                      // 1024-sample chunks, the second read brings _processCount
                                      // to 2048 and yields one frame with none left over.
                                      if (_processCount >= MONOBUFFERLENGTH) {
                                              do {
                                                      // Takes the oldest frame out of _sampleBuffer and
                                                      // shifts the rest to the front.
                                                      consumeFrame(_sampleBuffer, buffer_out, MONOBUFFERLENGTH);
                                                      _processCount -= MONOBUFFERLENGTH;

                                                      if (filtersEnabled == false) // none filter
                                                      {
                                                    	  // No input processing or level report: save
                                                    	  // receivers get a zeroed stereo frame.
                                                    	  clearBuffer(stereoBuffer);
                                                      }
                                                      else if (_audioRecord.isStereo()) // for stereo
                                                      {
                                                           // Stereo input arrives in mono-sized frames; two
                                                           // consecutive frames fill stereoBuffer at offsets 0
                                                           // and 2048.
                                                           System.arraycopy(buffer_out, 0, stereoBuffer, pendingSamples * MONOBUFFERLENGTH, MONOBUFFERLENGTH);
                                                           // Alternates 0, 1, 0, ...: it is 1 after the first
                                                           // half and 0 after the second.
                                                           pendingSamples = (pendingSamples + 1) % 2;

                                                           // report the input level and wait for the second half
                                                           if(pendingSamples == 1) {
                                                                reportLevel(MONOBUFFERLENGTH, buffer_out);
                                                              // continue jumps to the do-while condition, so save
                                                              // receivers, mixing and output run only after the
                                                              // second half, once per two input frames.
                                                              continue;
                                                           }
                                                      }
                                                      else //for mono
                                                      {
                                                               // AI receivers get the unfiltered mono frame before
                                                               // any input filter runs.
                                                               for (int i = 0; i < _receiverCount; ++i)
                                                               {
                                                                      if (_receivers[i].getMode() == ReceiverMode.VoiceAIMode)
                                                                      {
                                                                            _receivers[i].process(MONOBUFFERLENGTH, buffer_out, 1);
                                                                      }
                                                               }

                                                          // set buffer tag to default mono
                                                          boolean monoBuffer = true;
                                                          // monoBuffer tracks whether the newest data is in
                                                          // buffer_out or stereoBuffer. Example: with filters
                                                          // MONO2MONO then STEREO2STEREO, the first processes
                                                          // buffer_out in place, and the second expands it
                                                          // into stereoBuffer and leaves monoBuffer false.
                                                          for (int i = 0; i < _filterCount; i++)
                                                          {
                                                                if (FilterIODataType.MONO2STEREO == _filters[i].getIoType())
                                                                {
                                                                      if (!monoBuffer)
                                                                            stereoToMono(buffer_out, stereoBuffer, MONOBUFFERLENGTH);
                                                                      // Writes stereo output from the mono frame, so later
                                                                      // steps use stereoBuffer.
                                                                      _filters[i].processStereo(MONOBUFFERLENGTH, buffer_out, stereoBuffer);
                                                                }
                                                                else if (FilterIODataType.MONO2MONO == _filters[i].getIoType())
                                                                {
                                                                      if (!monoBuffer)
                                                                            stereoToMono(buffer_out, stereoBuffer, MONOBUFFERLENGTH);
                                                                      _filters[i].processMono(MONOBUFFERLENGTH, buffer_out);
                                                                      monoBuffer = true; // set filter's IO type as monobuffer
                                                                      // Skips the reset below, leaving the data marked as
                                                                      // mono.
                                                                      continue;
                                                                }
                                                                else // for STEREO2STEREO
                                                                {
                                                                      if (monoBuffer)
                                                                      {
                                                                            // Copies the mono frame into both stereo channels
                                                                            // before the stereo filter runs.
                                                                            monoToStereo(buffer_out, stereoBuffer, MONOBUFFERLENGTH);
                                                                      }
                                                                      _filters[i].processMono(MONOBUFFERLENGTH, stereoBuffer);
                                                                }
                                                                // Reached after MONO2STEREO and STEREO2STEREO steps
                                                                // only.
                                                                monoBuffer = false;
                                                          } // end for

                                                          // report the input level
                                                          reportLevel(MONOBUFFERLENGTH, buffer_out);

                                                          // With no filters, or only mono ones, the mono frame
                                                          // is expanded here so stereoBuffer holds the result.
                                                          if(monoBuffer)
                                                                monoToStereo(buffer_out, stereoBuffer, MONOBUFFERLENGTH);

                                                          // Monitor playback needs headset mode, the monitor
                                                          // flag and a created monitor track.
                                                          if (mode == RecordMode.HEADSETMODE && _isMonitorOn && _audioTrackMonitor  != null)
                                                          {
                                                                _audioTrackMonitor.write(stereoBuffer,0,stereoBuffer.length);
                                                          }
                                                      }

                                                      // pass the processed input to the save receivers
                                                      for (int i = 0; i < _receiverCount; ++i) {
                                                            // Save receivers get stereoBuffer from every branch,
                                                            // with MONOBUFFERLENGTH as the length argument.
                                                            if (_receivers[i].getMode() == ReceiverMode.VoiceSaveMode) {
                                                                  _receivers[i].process(MONOBUFFERLENGTH, stereoBuffer, 1);
                                                            }
                                                      }

                                                      // mix all channels of the top group
                                                      processGroup(outputGroup);

                                                      // The mix is produced once per input frame, so
                                                      // output is paced by recorded input.
                                                      if (bluetoothOn)
                                                      {
                                                            // With no track or resampler the mix is dropped for
                                                            // this frame.
                                                            if (_audioTrack != null && _audioProcessor != null && outputGroup != null && outputGroup.buffer !=null && outputGroup.buffer.length > 0)
                                                            {
                                                                  // The resampler was opened with a 2048-sample block,
                                                                  // and the mix is passed in two calls: the full
                                                                  // buffer first, then its second 2048 samples copied
                                                                  // into tmp2Buffer.
                                                                  int outCount = _audioProcessor.resample(outputGroup.buffer, mOutBuffer);
                                                                  _audioTrack.write(mOutBuffer, 0, outCount);
                                                                  System.arraycopy(outputGroup.buffer, MONOBUFFERLENGTH, tmp2Buffer, 0, MONOBUFFERLENGTH);
                                                                  outCount = _audioProcessor.resample(tmp2Buffer, mOutBuffer);
                                                                  _audioTrack.write(mOutBuffer, 0, outCount);
                                                            }
                                                      } else
                                                      {
                                                          // Without Bluetooth the 4096-sample mix is written
                                                          // whole to the stereo track at the player rate.
                                                          if (_audioTrack != null)
                                                              _audioTrack.write(outputGroup.buffer,0,outputGroup.buffer.length);
                                                      }
                                              } while (_processCount >= MONOBUFFERLENGTH);

                                      }
                                      else
                                      {
                                              Thread.sleep(1);
                                      }
                              }
                       } while (stopped == false);
            }
            catch (Exception e)
            {
                    // Any exception ends the loop; the cleanup below still runs.
                    e.printStackTrace();
            } finally
                {
            	Logger.info("RecordEngine setToStopped %b", stopped);
                // deinitialise audio track
                    try {
                                    // Tracks are stopped, released and nulled so later pause and
                                    // resume calls skip them.
                                    if (_audioTrack != null) {
                                          _audioTrack.stop();
                                          _audioTrack.release();
                                          _audioTrack = null;
                                  }

                                  if (_audioTrackMonitor != null) {
                                          _audioTrackMonitor.stop();
                                          _audioTrackMonitor.release();
                                          _audioTrackMonitor = null;
                                  }

 						// audio record
                                if (_audioRecord != null) {
                                	Logger.info("RecordEngine destroy audio record thread");
                                	// Stops the record thread that feeds the ring buffer.
                                	_audioRecord.stopRecording();
                            }

                                if(_audioProcessor != null)
                                    _audioProcessor.release();

                            // clear the ring buffer
                            _ringBuffer.clear();
                    } catch (Exception e) {
                                    e.printStackTrace();
                            } finally {
                    	// notify
                        if (callback != null)
                                  {
                    		Logger.info("RecordEngine controller stop finish");
                    		// The callback is told to release and then that music is ready, after
                    		// resources are freed, even if cleanup threw.
                    		callback.release();
                        }
                        if (callback != null)
                        {
                    		Logger.info("RecordEngine controller stop finish");
                    		callback.setMusicReady();
                        }              
                    }

            }
        }

       /**
        * Opens a stereo 16-bit streaming track at _playerSampleRate, or returns null; it also
        * updates minBufferSize and trackBufferSize as a side effect.
        */
       public final AudioTrack createAudioTrack() {
               AudioTrack audioTrack = null;
               
               minBufferSize = AudioTrack.getMinBufferSize(_playerSampleRate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
               // getMinBufferSize returns a negative error code for unsupported parameters, in
               // which case no track is built and null is returned.
               if( minBufferSize > 0 ) {
                       // Non-Bluetooth tracks use a buffer of at least 20000 bytes: double the
                       // minimum, then keep doubling.
                       trackBufferSize = (minBufferSize < 20000) ? computeBufferSize(minBufferSize * 2) : minBufferSize;
                       // Bluetooth uses the voice-call stream with the minimum buffer; otherwise
                       // the music stream with the enlarged buffer.
                       audioTrack = bluetoothOn ? new AudioTrack(AudioManager.STREAM_VOICE_CALL, _playerSampleRate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM) :
                                                    			new AudioTrack(AudioManager.STREAM_MUSIC, _playerSampleRate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, trackBufferSize, AudioTrack.MODE_STREAM);
                       if (bluetoothOn)
                       		Logger.error("RecordEngine creatAudioTrack mIsBluetoothOn = "+bluetoothOn);
                       else 
                        	Logger.error("RecordEngine creatAudioTrack STREAM_MUSIC !");
                       // A track that failed to initialize is released and null is returned, so
                       // callers can retry.
                       if( audioTrack.getState() != AudioTrack.STATE_INITIALIZED ) {
                    	   audioTrack.release();
                    	   audioTrack = null;
                       }
               }
               
               return audioTrack;
       }

       /**
        * Sets paused and blocks the caller for up to about 300 ms (100 polls of 3 ms) until the
        * loop acknowledges, then stops the output track.
        */
       public void pause()
       {
               Logger.info("RecordEngine pause AudioController");
    	   // Repeated pauses return at once.
    	   if (paused)
    	   {
    		   return;
    	   }

    	   // The flag is cleared before paused is set so an old acknowledgement cannot end the
    	   // wait early.
    	   pauseAcknowledged = false;
    	   paused = true;

    	   // wait until the audio loop has seen the pause
    	   int count = 100;
    	   while (count > 0)
    	   {
    		   try
    		   {
    			   if (pauseAcknowledged == false)
    			   {
    				   count--;
    				   Thread.sleep(3);
    			   }
    			   else
    			   {
    				   // Reset after use; the loop sets it again on each paused pass.
    				   pauseAcknowledged = false;
    				   Logger.info("RecordEngine pause count %d",100-count);
    				   break;
    			   }
    		   }
    		   catch(InterruptedException e)
    		   {
    			   e.printStackTrace();
    			   // An interrupt ends the wait without an acknowledgement.
    			   break;
    		   }
    	   }

    	   // After 100 unacknowledged polls count is 0 and the pause goes on anyway, with only an
    	   // error log.
    	   if (count == 0)
        {
        	Logger.error("RecordEngine pause non normal");
        }

           // Stopped after the wait, so in the acknowledged case the loop has already left its
           // write path; skipped if the track is already stopped.
           if(_audioTrack != null && AudioTrack.PLAYSTATE_STOPPED != _audioTrack.getPlayState())
             {
              Logger.info("RecordEngine stop audioTrack");
                   _audioTrack.stop();
             }

       }

       /**
        * Restarts the output track before clearing paused, so the loop's next frame is written to
        * a playing track; does nothing if not paused.
        */
       public void resumeAudio()
       {
               Logger.info("RecordEngine start AudioController");
               if (paused == false)
               {
            	   return;
               }

               if(_audioTrack != null && AudioTrack.PLAYSTATE_PLAYING != _audioTrack.getPlayState())
                       _audioTrack.play();

    	   paused = false;
    	   // Clears any acknowledgement left from the last paused pass.
    	   pauseAcknowledged = false;
       }
}
