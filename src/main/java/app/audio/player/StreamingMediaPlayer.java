/*
 * Wraps the shared PlaybackManager as a remotely callable player: calls such as playTrack,
 * playOrPause, seekTo and stop record the track's url, tag and PlayingData, then post the real
 * work onto a Handler that drives the manager. The manager reports back through setupPlayerStatus
 * and reportLastState, which translate its internal state codes and forward them to the
 * MediaPlayerService callback, the registered PlayerStateResponse and the RemoteControlClient.
 * Audio focus changes, phone call state and the headphone-unplug broadcast pause, duck or resume
 * the manager, and the interrupted flag carries such a pause through to the later resume. Wake and
 * Wi-Fi locks are taken when playback starts and dropped on pause, stop or disable.
 * setMediaButtonReceiver must run before setupAudioFocusAndControls does anything, because that
 * method needs both the receiver component and the remote control client it creates.
 */
package app.audio.player;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import d.b.b.a.player.Dimensions;
import d.b.b.a.remote.RemoteControlHelper;
import app.log.Logger;
import app.log.backend.LogSink;
import app.log.backend.QueuedLogger;
import app.net.cdn.CdnProfileUtils;
import app.util.AppContext;
import app.util.StringUtils;
import app.appconfig.AppConfig;
import com.dorvinia.audio.player.MediaPlayerService;
import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.audio.player.util.ImageUtils;
import com.dorvinia.cylavik.lzplayer.R;

import java.io.File;
import java.io.IOException;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class StreamingMediaPlayer extends RequestMessage.PlayerStub implements AudioManager.OnAudioFocusChangeListener, PlaybackManager.ServiceHandle {
    public AudioFocusRequest audioFocusRequest;
    public WifiManager.WifiLock wifiLock;
    public String url;
    public String tag;
    /**
     * Saved offset, written by playTrack and by setupPlayerStatus for states 1, 2 and 6.
     * getCurrentPosition falls back to it, and playOrPause restarts from it.
     */
    public int position;
    /**
     * Set only by playTrack; getDuration falls back to it when the player reports nothing usable.
     */
    public int duration;
    public PlayerStateResponse playerStateResponse;
    public PlayingData playingData;
    public ComponentName mediaButtonReceiver;
    public RemoteControlClient remoteControl;
    /**
     * Set when reportLastState receives 0 and cleared by setupPlayerStatus and playTrack. While it
     * is true, an unplugged headset does not release the player.
     */
    public boolean isCurCompletedState = false;
    /**
     * Holds either the last focus request result or the last focus change, whichever came most
     * recently; returned as is by getAudioFocusState.
     */
    public int audioFocusState = 0;
    /**
     * Last internal state given to setupPlayerStatus. The starting value 3 sends playOrPause to
     * its final branch, which starts playback only when a url is set.
     */
    public int currentState = 3;
    /**
     * Stays -1 until reportLastState runs.
     */
    public int lastState = -1;
    public BroadcastReceiver noisyReceiver = new NoisyReceiver();
    /**
     * Counts noise player errors over the object's lifetime. The error listener re-prepares only
     * while the count is below 3, so at most three errors trigger a retry.
     */
    public int errorCount = 0;
    /**
     * Bound to the looper of the thread that builds this object; every posted playback action runs
     * there in order.
     */
    public Handler handler = new Handler();
    public boolean enabled;
    /**
     * True while a phone call or a transient focus loss has paused playback. It lets call-idle or
     * focus gain resume playback, and it makes playOrPause refuse to act.
     */
    public boolean interrupted;
    public int retryCount;
    /**
     * When true, startPlayback loops the silent noise player for streams that are not yet cached.
     */
    public boolean keepAliveEnabled;
    /**
     * When false, focus changes are still recorded and posted, but they no longer duck, pause or
     * resume.
     */
    public boolean audioFocusEnabled;
    public PhoneStateListener phoneStateListener;
    /**
     * Guards the writes to interrupted made by the focus handler.
     */
    public final Object lock;
    /**
     * -1 means no duck is pending. A positive value is the volume to restore on focus gain.
     */
    public float volumeBeforeDuck;
    public PlaybackCallback callback;
    public PowerManager.WakeLock wakeLock;
    public PlaybackManager player;
    // Loops a silent raw resource to keep the process alive while streaming
    public MediaPlayer noisePlayer;
    public final AudioManager audioManager;

    /**
     * Reacts to the audio-becoming-noisy broadcast, for example when headphones are unplugged, by
     * releasing a running player. It skips the release once the current track has completed.
     */
    public class NoisyReceiver extends BroadcastReceiver {
        public NoisyReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.media.AUDIO_BECOMING_NOISY")) {
                Logger.info("android.media.AUDIO_BECOMING_NOISY occur & isCurCompletedState = " + StreamingMediaPlayer.this.isCurCompletedState);
                if (StreamingMediaPlayer.this.player != null && StreamingMediaPlayer.this.player.isRunning() && !StreamingMediaPlayer.this.isCurCompletedState) {
                    StreamingMediaPlayer.this.player.releasePlayer();
                }
            }
        }
    }

    /**
     * Creates a non-reference-counted wake lock without acquiring it, registers the noisy
     * receiver, and attaches to the PlaybackManager singleton as its serviceHandle. It also
     * prepares the looping noise player and listens for call state changes.
     */
    public StreamingMediaPlayer(PlaybackCallback callback) {
        boolean reacquireWakeLock = true;
        this.enabled = true;
        this.interrupted = false;
        this.retryCount = 0;
        this.keepAliveEnabled = false;
        this.audioFocusEnabled = true;
        this.phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Call state 0 is idle. Playback resumes only if a call paused it, so music the
                // user paused by hand stays paused.
                if (state == 0) {
                    if (StreamingMediaPlayer.this.player != null && !StreamingMediaPlayer.this.player.isRunning() && StreamingMediaPlayer.this.interrupted) {
                        Logger.info("StreamingMediaPlayer onPhoneStateListener Ringing replay");
                        StreamingMediaPlayer.this.player.resume();
                        StreamingMediaPlayer.this.interrupted = false;
                    }
                } else if (state == 1 || state == 2) {
                    if (StreamingMediaPlayer.this.player != null && StreamingMediaPlayer.this.player.isRunning() && !StreamingMediaPlayer.this.interrupted) {
                        Logger.info("StreamingMediaPlayer onPhoneStateListener pause player");
                        StreamingMediaPlayer.this.player.pause();
                        StreamingMediaPlayer.this.interrupted = true;
                    }
                }
            }
        };
        this.lock = new Object();
        this.volumeBeforeDuck = -1.0f;
        this.callback = callback;
        if (this.wakeLock != null) {
            if (this.wakeLock.isHeld()) {
                this.wakeLock.release();
                Logger.debug("StreamingMediaPlayer mWakeLock is release");
            } else {
                reacquireWakeLock = false;
            }
            this.wakeLock = null;
        } else {
            reacquireWakeLock = false;
        }
        PowerManager.WakeLock newWakeLock = ((PowerManager) AppContext.context.getSystemService("power")).newWakeLock(536870913, StreamingMediaPlayer.class.getName());
        this.wakeLock = newWakeLock;
        // Without reference counting, a single release drops the lock no matter how many acquire
        // calls came before it.
        newWakeLock.setReferenceCounted(false);
        if (reacquireWakeLock) {
            this.wakeLock.acquire();
            Logger.debug("StreamingMediaPlayer mWakeLock is acquire");
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.media.AUDIO_BECOMING_NOISY");
        AppContext.context.registerReceiver(this.noisyReceiver, intentFilter);
        PlaybackManager instance = PlaybackManager.getInstance();
        this.player = instance;
        // Lets the manager call back into this object, for example to reach setupPlayerStatus and
        // reportLastState.
        instance.serviceHandle = this;
        this.noisePlayer = new MediaPlayer();
        prepareNoisePlayer();
        // Resets and re-prepares the noise player after an error, but only for the first three
        // errors.
        this.noisePlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                StreamingMediaPlayer streamingMediaPlayer = StreamingMediaPlayer.this;
                if (streamingMediaPlayer.errorCount < 3) {
                    streamingMediaPlayer.noisePlayer.reset();
                    StreamingMediaPlayer.this.prepareNoisePlayer();
                }
                StreamingMediaPlayer.this.errorCount++;
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // its completion listener.
                return true;
            }
        });
        ((TelephonyManager) AppContext.context.getSystemService("phone")).listen(this.phoneStateListener, 32);
        this.audioManager = (AudioManager) AppContext.context.getSystemService("audio");
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // The change is recorded and posted before the enabled check, so listeners see every
        // change even when focus pausing is turned off.
        this.audioFocusState = focusChange;
        Logger.infoFormat("mediaplayer on onAudioFocusChange,change is %d", Integer.valueOf(focusChange));
        postAudioFocusEvent(1, focusChange);
        if (!this.audioFocusEnabled) {
            return;
        }
        try {
            // Ducking keeps quiet volumes as they are and lowers the others by 0.25: for example,
            // 0.8 becomes 0.55, while 0.2 stays 0.2.
            if (focusChange == -3) {
                // Duck: remember the volume and lower it while another app holds focus
                if (this.player != null && this.player.isRunning()) {
                    float volume = this.player.volume;
                    this.volumeBeforeDuck = volume;
                    float ducked = !(volume < 0.3f) ? volume - 0.25f : volume;
                    this.player.setVolume(ducked);
                }
            } else if (focusChange == -2) {
                if (this.player != null && this.player.isRunning()) {
                    synchronized (this.lock) {
                        this.interrupted = true;
                    }
                    this.player.pause();
                }
            } else if (focusChange == -1) {
                if (this.player != null && this.player.isRunning()) {
                    synchronized (this.lock) {
                        this.interrupted = false;
                    }
                    this.player.pause();
                }
                Logger.debug("unregister MediaButton on AUDIOFOCUS_LOSS");
                this.audioManager.unregisterMediaButtonEventReceiver(this.mediaButtonReceiver);
                RemoteControlHelper.unregisterClient(this.audioManager, this.remoteControl);
            } else if (focusChange == 1) {
                if (this.player != null && !this.player.isRunning() && this.interrupted) {
                    synchronized (this.lock) {
                        this.interrupted = false;
                    }
                    this.player.resume();
                    return;
                }
                if (this.player != null && this.player.isRunning() && this.volumeBeforeDuck > 0.0f) {
                    this.player.setVolume(this.volumeBeforeDuck);
                    this.volumeBeforeDuck = -1.0f;
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    @SuppressLint({"WifiManagerLeak", "Wakelock"})
    public void setWifiLockState(boolean wifiOn) {
        if (this.wifiLock == null) {
            WifiManager.WifiLock createWifiLock = ((WifiManager) AppContext.context.getSystemService("wifi")).createWifiLock(1, StreamingMediaPlayer.class.getName());
            this.wifiLock = createWifiLock;
            createWifiLock.setReferenceCounted(false);
        }
        if (wifiOn && !this.wifiLock.isHeld()) {
            this.wifiLock.acquire();
        } else if (!wifiOn && this.wifiLock.isHeld()) {
            this.wifiLock.release();
        }
    }

    @SuppressLint({"Wakelock"})
    public final void setWakeLockState(boolean acquire) {
        PowerManager.WakeLock currentWakeLock = this.wakeLock;
        if (currentWakeLock != null) {
            if (acquire && !currentWakeLock.isHeld()) {
                this.wakeLock.acquire();
                Logger.debug("StreamingMediaPlayer mWakeLock is acquire");
            } else if (!acquire && this.wakeLock.isHeld()) {
                this.wakeLock.release();
                Logger.debug("StreamingMediaPlayer mWakeLock is release");
            }
        }
    }

    /**
     * Event code 0 carries the result of a focus request from setupAudioFocusAndControls; code 1
     * carries a focus change. A failed post is only logged.
     */
    public final void postAudioFocusEvent(int eventCode, int focusChange) {
        try {
            EventBus.getDefault().post(new Dimensions(eventCode, focusChange));
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Value 0 marks the track as completed. Only the PlayerStateResponse is told here, not the
     * MediaPlayerService callback.
     */
    public final void reportLastState(int lastState) {
        this.lastState = lastState;
        if (lastState == 0) {
            this.isCurCompletedState = true;
        }
        PlayerStateResponse response = this.playerStateResponse;
        if (response != null) {
            try {
                response.onTrackCompleted(this.tag, lastState, this.playingData);
            } catch (RemoteException e) {
                Logger.exception(e);
            }
        }
    }

    /**
     * Requests audio focus, registers or drops media button handling depending on PlayingData,
     * then pushes the playback state and the track metadata to the remote control client. The
     * whole method is skipped until setMediaButtonReceiver has set both the receiver and the
     * client.
     */
    public final void setupAudioFocusAndControls() {
        AudioFocusRequest build;
        if (this.mediaButtonReceiver != null && this.remoteControl != null) {
            AudioManager systemAudioManager = (AudioManager) AppContext.context.getSystemService("audio");
            if (systemAudioManager == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= 26) {
                build = new AudioFocusRequest.Builder(1).setAudioAttributes(new AudioAttributes.Builder().setUsage(1).setContentType(2).build()).setAcceptsDelayedFocusGain(false).setOnAudioFocusChangeListener(this).build();
                this.audioFocusRequest = build;
            } else {
                build = null;
            }
            // The legacy request is used below API 26, and also when no AudioFocusRequest was
            // built.
            int requestAudioFocus = (Build.VERSION.SDK_INT < 26 || this.audioFocusRequest == null) ? systemAudioManager.requestAudioFocus(this, 3, 1) : systemAudioManager.requestAudioFocus(build);
            this.audioFocusState = requestAudioFocus;
            // Only result 1 counts as granted. A refusal is logged, but the setup and the later
            // playback still go ahead.
            if (requestAudioFocus != 1) {
                Logger.infoFormat("AudioManager requestAudioFocus fail,result is %d", Integer.valueOf(requestAudioFocus));
            }
            postAudioFocusEvent(0, requestAudioFocus);
            PlayingData data = this.playingData;
            // A track that disallows headset wire control unregisters the media button receiver
            // and the client. Otherwise both are registered, the client through
            // RemoteControlHelper's reflective method when it is available.
            if (data != null && !data.allowHeadsetWire) {
                systemAudioManager.unregisterMediaButtonEventReceiver(this.mediaButtonReceiver);
                RemoteControlHelper.unregisterClient(systemAudioManager, this.remoteControl);
            } else {
                systemAudioManager.registerMediaButtonEventReceiver(this.mediaButtonReceiver);
                RemoteControlClient holder = this.remoteControl;
                if (RemoteControlHelper.available) {
                    try {
                        RemoteControlHelper.registerMethod.invoke(systemAudioManager, holder);
                    } catch (Exception e) {
                        Log.e("RemoteControlHelper", e.getMessage(), e);
                    }
                }
            }
            this.remoteControl.setPlaybackState(3);
            if (this.playingData != null) {
                RemoteControlClient.MetadataEditor builder = this.remoteControl.editMetadata(true);
                // The title string is built from the waveband and the name: for example, waveband
                // "97.4" and name "X" give "FM97.4-X"; without a waveband it is just "X".
                if (!StringUtils.isNullOrEmpty(this.playingData.voiceJokeyName)) {
                    builder.putString(2, this.playingData.voiceJokeyName);
                    builder.putString(1, !StringUtils.isNullOrEmpty(this.playingData.waveband) ? "FM" + this.playingData.waveband + "-" + this.playingData.voiceJokeyName : this.playingData.voiceJokeyName);
                }
                if (!StringUtils.isNullOrEmpty(this.playingData.voiceName)) {
                    builder.putString(7, this.playingData.voiceName);
                }
                builder.putLong(9, this.playingData.duration);
                // If the cover cannot be loaded, the error is logged and the other metadata is
                // still applied.
                if (!StringUtils.isNullOrEmpty(this.playingData.groupCover)) {
                    try {
                        builder.putBitmap(100, ImageUtils.loadScaledBitmap(new File(this.playingData.groupCover), 320));
                    } catch (ImageUtils.ImageException e) {
                        Logger.exception(e);
                    }
                }
                builder.apply();
            }
        }
    }

    /**
     * Receives state changes from the manager, saves the position for some states, and clears the
     * completed flag. It then reports a translated state to the callback, the response and the
     * remote control, in that order.
     */
    public final void setupPlayerStatus(int state, long position, boolean canResumePlay) {
        this.currentState = state;
        this.isCurCompletedState = false;
        Logger.infoFormat("mediaPlayer state is %d", Integer.valueOf(state));
        // Map the internal state to the state reported to listeners and to the remote control
        int playbackState = 3;
        int reportedState;
        switch (state) {
            case 0:
                // In state 0, the keep-alive noise loop is paused as well.
                if (this.keepAliveEnabled) {
                    this.noisePlayer.pause();
                }
                reportedState = 5;
                break;
            case 1:
            case 6:
                // The long position is narrowed to int, so values above Integer.MAX_VALUE would
                // wrap.
                this.position = (int) position;
                reportedState = 6;
                playbackState = 2;
                break;
            case 2:
                // State 2 is reported as -1, and its position is saved so that playOrPause can
                // restart from it.
                reportedState = -1;
                this.position = (int) position;
                playbackState = 2;
                break;
            case 3:
                reportedState = 1;
                playbackState = 2;
                break;
            case 4:
                reportedState = 3;
                break;
            case 5:
                reportedState = 4;
                break;
            default:
                // Unknown states are passed through unchanged, whereas getState turns them into
                // -1.
                reportedState = state;
                playbackState = 2;
                break;
        }
        PlaybackCallback playbackCallback = this.callback;
        if (playbackCallback != null) {
            ((MediaPlayerService) playbackCallback).onStateChanged(this.tag, reportedState, position, canResumePlay, this.playingData);
        }
        PlayerStateResponse response = this.playerStateResponse;
        if (response != null) {
            try {
                response.onPlayStarted(this.tag, reportedState, position, canResumePlay, this.playingData);
            } catch (RemoteException e) {
                Logger.exception(e);
            }
        }
        RemoteControlClient holder = this.remoteControl;
        if (holder != null) {
            holder.setPlaybackState(playbackState);
        }
    }

    /**
     * Does nothing without a url. Any exception is logged, which also skips taking the wake and
     * Wi-Fi locks.
     */
    public final void startPlayback(int position, int playMode) {
        String str = this.url;
        if (str != null) {
            try {
                Logger.infoFormat("start to request audio,url is %s", str);
                setupAudioFocusAndControls();
                boolean startsWith = this.url.startsWith("file://");
                File file = startsWith ? new File(this.url.substring(7)) : new File(AudioCache.getCachedFilePath(this.url));
                // The silent loop runs only for streamed audio that has no cached file yet.
                if (this.keepAliveEnabled && !startsWith && !file.exists()) {
                    this.noisePlayer.start();
                }
                // Without PlayingData, the audio flag defaults to 0.
                this.player.startPlay(this.tag, this.url, position, true, this.playingData != null ? this.playingData.audioFlag : 0, playMode);
                // The locks are taken only after startPlay returns normally.
                setWakeLockState(true);
                setWifiLockState(true);
            } catch (Exception e) {
                Logger.exceptionWithMessage(e, "mediaplayer init error");
            }
        }
    }

    /**
     * Checks the url on the given instance before starting, so callers need no null check of their
     * own.
     */
    public static void startPlaybackIfUrl(StreamingMediaPlayer mediaPlayer, int position, int playMode) {
        if (mediaPlayer.url != null) {
            mediaPlayer.startPlayback(position, playMode);
        }
    }

    /**
     * Loads the raw noise resource into the noise player, prepares it synchronously and sets it to
     * loop. The asset descriptor is always closed in finally; every failure is only logged.
     */
    public final void prepareNoisePlayer() {
        AssetFileDescriptor assetFileDescriptor = null;
        try {
            assetFileDescriptor = AppContext.context.getResources().openRawResourceFd(R.raw.noise);
            if (assetFileDescriptor != null) {
                this.noisePlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                this.noisePlayer.prepare();
                this.noisePlayer.setLooping(true);
            }
        } catch (IllegalArgumentException e) {
            Logger.exception(e);
        } catch (IllegalStateException e2) {
            Logger.exception(e2);
        } catch (IOException e3) {
            Logger.exception(e3);
        } catch (Exception e4) {
            Logger.exception(e4);
        } finally {
            if (assetFileDescriptor != null) {
                try {
                    assetFileDescriptor.close();
                } catch (IOException e5) {
                    Logger.exception(e5);
                }
            }
        }
    }

    @Override
    public void updateCoverPath(long programId, String coverPath) throws RemoteException {
        String[] split;
        String id;
        // For example, the tag "a,42" yields the id "42"; a tag with no comma yields "", which
        // matches no program id.
        if (!StringUtils.isEmptyString(this.tag) && (split = this.tag.split(",")) != null && split.length > 1) {
            id = split[1];
        } else {
            id = "";
        }
        // The update is skipped entirely when no callback is set, even if the id matches.
        if (String.valueOf(programId).equals(id) && this.callback != null) {
            PlayingData data = this.playingData;
            if (data != null) {
                data.groupCover = coverPath;
                Logger.debugFormat("Player4_1Widget fireOnPlayingProgramChanged data=%s", data);
                ((MediaPlayerService) this.callback).onPlayingDataChanged(this.tag, this.playingData, true);
                RemoteControlClient holder = this.remoteControl;
                if (holder != null) {
                    RemoteControlClient.MetadataEditor builder = holder.editMetadata(true);
                    if (!StringUtils.isNullOrEmpty(this.playingData.voiceJokeyName)) {
                        builder.putString(2, this.playingData.voiceJokeyName);
                        builder.putString(1, !StringUtils.isNullOrEmpty(this.playingData.waveband) ? "FM" + this.playingData.waveband + "-" + this.playingData.voiceJokeyName : this.playingData.voiceJokeyName);
                    }
                    if (!StringUtils.isNullOrEmpty(this.playingData.voiceName)) {
                        builder.putString(7, this.playingData.voiceName);
                    }
                    builder.putLong(9, this.playingData.duration);
                    if (!StringUtils.isNullOrEmpty(this.playingData.groupCover)) {
                        try {
                            builder.putBitmap(100, ImageUtils.loadScaledBitmap(new File(this.playingData.groupCover), 320));
                        } catch (ImageUtils.ImageException e) {
                            Logger.exception(e);
                        }
                    }
                    builder.apply();
                }
            }
        }
    }

    /**
     * Returns 1.0 when no manager is attached.
     */
    public float getSpeed() throws RemoteException {
        PlaybackManager manager = this.player;
        if (manager != null) {
            return manager.speed;
        }
        return 1.0f;
    }

    @Override
    public void updateConfig(String str) throws RemoteException {
        AppConfig.getInstance().parseConfig(str);
    }

    public String getHostsInfo() throws RemoteException {
        return CdnProfileUtils.getHostsInfo();
    }

    @Override
    public void setAudioFocusEnabled(boolean audioFocusPauseEnabled) throws RemoteException {
        this.audioFocusEnabled = audioFocusPauseEnabled;
        this.interrupted = false;
    }

    @Override
    public int getCurrentPosition() throws RemoteException {
        int current = 0;
        try {
            if (this.player != null) {
                PlayerManager playerManager = this.player.playerManager;
                long value = 0L;
                if (playerManager != null && playerManager.player != null) {
                    value = playerManager.player.getCurrentPosition();
                }
                current = (int) value;
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        if (current <= 0) {
            int state = this.currentState;
            if (state == 2 || state == 3 || state == 4 || state == 5) {
                current = this.position;
            }
        }
        return current;
    }

    /**
     * Works like getCurrentPosition but falls back to the duration saved by playTrack.
     */
    public int getDuration() throws RemoteException {
        int total = 0;
        try {
            if (this.player != null) {
                PlayerManager playerManager = this.player.playerManager;
                long value = 0L;
                if (playerManager != null && playerManager.player != null) {
                    value = playerManager.player.getDuration();
                }
                total = (int) value;
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        if (total <= 0) {
            int state = this.currentState;
            if (state == 2 || state == 3 || state == 4 || state == 5) {
                total = this.duration;
            }
        }
        return total;
    }

    @Override
    public void stop(boolean canResumePlay) throws RemoteException {
        Logger.info("stop currentState = " + this.currentState);
        if (this.player != null) {
            long j = 0;
            try {
                // The position is captured first, so the report below carries the last position
                // reached.
                j = getCurrentPosition();
                this.player.releasePlayer();
                this.noisePlayer.pause();
                if (this.wakeLock != null) {
                    if (this.wakeLock.isHeld()) {
                        this.wakeLock.release();
                        Logger.debug("StreamingMediaPlayer mWakeLock is release");
                    }
                    // The lock is only released and kept, so setWakeLockState can acquire it
                    // again when playback restarts.
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
            // A resumable stop goes through setupPlayerStatus with state 2, which saves the
            // position, so a later playOrPause calls startPlayback from that point. A
            // non-resumable stop reports last state 1 instead.
            if (canResumePlay) {
                setupPlayerStatus(2, j, canResumePlay);
            } else {
                reportLastState(1);
            }
        }
    }

    public int getAudioFocusState() throws RemoteException {
        return this.audioFocusState;
    }

    @Override
    public void playOrPause() throws RemoteException {
        if (this.enabled && !this.interrupted) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (StreamingMediaPlayer.this.player != null && StreamingMediaPlayer.this.player.isRunning()) {
                            Logger.info("StreamingMediaPlayer.playOrPause");
                            StreamingMediaPlayer.this.noisePlayer.pause();
                            StreamingMediaPlayer.this.player.pause();
                            StreamingMediaPlayer.this.setWakeLockState(false);
                            StreamingMediaPlayer.this.setWifiLockState(false);
                        } else if (StreamingMediaPlayer.this.currentState == 1 || StreamingMediaPlayer.this.currentState == 6) {
                            StreamingMediaPlayer.this.setupAudioFocusAndControls();
                            StreamingMediaPlayer.this.player.resume();
                            StreamingMediaPlayer.this.setWakeLockState(true);
                            StreamingMediaPlayer.this.setWifiLockState(true);
                        } else if (StreamingMediaPlayer.this.currentState == 5 || StreamingMediaPlayer.this.currentState == 4) {
                            Logger.infoFormat("MediaPlayer occur stop on buffering ,currentState is %d", Integer.valueOf(StreamingMediaPlayer.this.currentState));
                            StreamingMediaPlayer.this.player.releasePlayer();
                            StreamingMediaPlayer.this.noisePlayer.pause();
                            StreamingMediaPlayer.this.reportLastState(1);
                            StreamingMediaPlayer.this.setWakeLockState(false);
                            StreamingMediaPlayer.this.setWifiLockState(false);
                        } else if (StreamingMediaPlayer.this.currentState == 2) {
                            StreamingMediaPlayer.this.noisePlayer.pause();
                            StreamingMediaPlayer.this.startPlayback(StreamingMediaPlayer.this.position, StreamingMediaPlayer.this.playingData != null ? StreamingMediaPlayer.this.playingData.serverSize : 0);
                        } else {
                            StreamingMediaPlayer.this.noisePlayer.pause();
                            StreamingMediaPlayer.startPlaybackIfUrl(StreamingMediaPlayer.this, StreamingMediaPlayer.this.position, StreamingMediaPlayer.this.playingData != null ? StreamingMediaPlayer.this.playingData.serverSize : 0);
                        }
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                }
            });
            return;
        }
        Logger.infoFormat("PlayOrPause failed, mEnable = %s , isInterrupted = %s", Boolean.valueOf(this.enabled), Boolean.valueOf(this.interrupted));
    }

    @Override
    public void registerPlayerStateResponse(PlayerStateResponse playerStateResponse) throws RemoteException {
        this.playerStateResponse = playerStateResponse;
        Logger.debug("registerPlayerStateResponse");
    }

    public String getPlayerInfo() throws RemoteException {
        return PlaybackManager.getPlayerInfo();
    }

    /**
     * Releases the manager and logs any failure. retryCount is reset only when the release was not
     * caused by a media error.
     */
    public final void releaseMediaPlayer(boolean isFromMediaErr) {
        if (this.player != null) {
            Logger.infoFormat("releaseMediaPlayer isFromMedirErr = %s", Boolean.valueOf(isFromMediaErr));
            try {
                if (this.player.isRunning()) {
                    this.player.releasePlayer();
                }
                this.player.releasePlayer();
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        if (!isFromMediaErr) {
            this.retryCount = 0;
        }
    }

    @Override
    public void setEnable(boolean enable) throws RemoteException {
        if (this.enabled == enable) {
            return;
        }
        this.enabled = enable;
        if (!enable) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    StreamingMediaPlayer.this.releaseMediaPlayer(false);
                    StreamingMediaPlayer.this.setWakeLockState(false);
                    StreamingMediaPlayer.this.setWifiLockState(false);
                }
            });
        }
    }

    @Override
    public void setPlayerObserver(NetworkAlert observer) throws RemoteException {
        PlaybackManager manager = this.player;
        if (manager != null) {
            PlayerManager playerManager = manager.playerManager;
            if (playerManager != null) {
                playerManager.networkAlert = observer;
                BasePlayer basePlayer = playerManager.player;
                if (basePlayer instanceof OnlinePlayer) {
                    ((OnlinePlayer) basePlayer).networkAlert = observer;
                }
            }
        }
    }

    @Override
    public String getTag() throws RemoteException {
        return this.tag;
    }

    public String getUrl() throws RemoteException {
        return this.url;
    }

    @Override
    public void updatePlayingData(PlayingData data) {
        if (this.playingData == null || data == null || this.playingData.voiceId != data.voiceId) {
            return;
        }
        this.playingData = data;
        PlaybackCallback playbackCallback = this.callback;
        if (playbackCallback != null) {
            ((MediaPlayerService) playbackCallback).onPlayingDataChanged(this.tag, data, true);
        }
        PlayerStateResponse response = this.playerStateResponse;
        if (response != null) {
            try {
                response.onPlayingDataChanged(this.tag, data, true);
            } catch (RemoteException e) {
                Logger.exception(e);
            }
        }
    }

    @Override
    public void setMediaButtonReceiver(String name) {
        this.mediaButtonReceiver = new ComponentName(AppContext.context.getPackageName(), name);
        Intent intent = new Intent("android.intent.action.MEDIA_BUTTON");
        intent.setComponent(this.mediaButtonReceiver);
        this.remoteControl = new RemoteControlClient(PendingIntent.getBroadcast(AppContext.context, 0, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
    }

    @Override
    public void seekTo(final int msec) throws RemoteException {
        if (!this.enabled) {
            return;
        }
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (StreamingMediaPlayer.this.player != null) {
                        PlaybackManager manager = StreamingMediaPlayer.this.player;
                        long j = msec;
                        if (j == 0) {
                            j = 1;
                        }
                        if (j < 0) {
                            j = 0L;
                        }
                        PlayerManager playerManager = manager.playerManager;
                        if (playerManager != null) {
                            int target = (int) j;
                            BasePlayer basePlayer = playerManager.player;
                            if (basePlayer != null) {
                                basePlayer.seekTo(target);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }
        });
    }

    @Override
    public void setKeepAliveEnabled(boolean enable) {
        this.keepAliveEnabled = enable;
    }

    @Override
    public void playTrack(final String url, final String tag, final int position, final int duration, final boolean autoPlay, final PlayingData data) throws RemoteException {
        if (!this.enabled) {
            return;
        }
        this.interrupted = false;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean released = false;
                    // autoPlay or a null url always releases the current player.
                    if (autoPlay || url == null) {
                        StreamingMediaPlayer.this.releaseMediaPlayer(false);
                        released = true;
                    }
                    if (!released) {
                        Logger.infoFormat("StreamingMediaPlayer playTrack url = %s, autoPlay = %s, currentUrl = %s", url, Boolean.valueOf(autoPlay), StreamingMediaPlayer.this.url);
                        if (!autoPlay && url != null && tag != null) {
                            // Keep the current player only when the program id in the tag is unchanged
                            if (!StringUtils.isNullOrEmpty(StreamingMediaPlayer.this.tag)) {
                                String[] newTagParts = tag.split(",");
                                String[] currentTagParts = StreamingMediaPlayer.this.tag.split(",");
                                // The player is kept only when both tags split into exactly two
                                // parts with equal second parts: "r,7" followed by "s,7" keeps it,
                                // while "s,8" or "s" releases it. A null new tag keeps it.
                                if (newTagParts == null || newTagParts.length != 2 || currentTagParts == null || currentTagParts.length != 2 || newTagParts[1] == null || !newTagParts[1].equals(currentTagParts[1])) {
                                    StreamingMediaPlayer.this.releaseMediaPlayer(false);
                                }
                            } else {
                                StreamingMediaPlayer.this.releaseMediaPlayer(false);
                            }
                        }
                    }
                    StreamingMediaPlayer.this.url = url;
                    StreamingMediaPlayer.this.tag = tag;
                    StreamingMediaPlayer.this.position = position;
                    StreamingMediaPlayer.this.duration = duration;
                    StreamingMediaPlayer.this.playingData = data;
                    // The manager's currentTag receives the url, not the tag.
                    PlaybackManager.currentTag = url;
                    StreamingMediaPlayer.this.isCurCompletedState = false;
                    if (StreamingMediaPlayer.this.callback != null) {
                        ((MediaPlayerService) StreamingMediaPlayer.this.callback).onStateChanged(tag, 2, position, false, StreamingMediaPlayer.this.playingData);
                        ((MediaPlayerService) StreamingMediaPlayer.this.callback).onPlayingDataChanged(tag, StreamingMediaPlayer.this.playingData, autoPlay);
                    }
                    if (StreamingMediaPlayer.this.playerStateResponse != null) {
                        StreamingMediaPlayer.this.playerStateResponse.onPlayStarted(tag, 2, position, false, StreamingMediaPlayer.this.playingData);
                        StreamingMediaPlayer.this.playerStateResponse.onPlayingDataChanged(tag, StreamingMediaPlayer.this.playingData, autoPlay);
                    }
                    if (autoPlay) {
                        StreamingMediaPlayer.startPlaybackIfUrl(StreamingMediaPlayer.this, StreamingMediaPlayer.this.position, StreamingMediaPlayer.this.playingData != null ? StreamingMediaPlayer.this.playingData.serverSize : 0);
                    }
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }
        });
        String str = url;
        // The pause broadcast is sent right away on the calling thread, before the posted runnable
        // has run.
        if (autoPlay && str != null) {
            // Ask other music players to pause
            Intent intent = new Intent();
            intent.setAction("com.android.music.musicservicecommand.pause");
            intent.putExtra("command", "pause");
            AppContext.context.sendBroadcast(intent);
        }
    }

    /**
     * Returns the buffer position divided by the buffered duration: for example, 30000 over 120000
     * gives 0.25. Returns 0 when there is no player or the duration is not positive.
     */
    public float getBufferingProgress() throws RemoteException {
        PlaybackManager manager = this.player;
        if (manager != null) {
            long j = 0;
            long total = (manager.playerManager == null || manager.playerManager.player == null) ? 0L : manager.playerManager.player.getBufferedDuration();
            if (total > 0) {
                float buffered = (float) ((this.player.playerManager == null || this.player.playerManager.player == null) ? 0L : this.player.playerManager.player.getBufferPosition());
                if (this.player.playerManager != null && this.player.playerManager.player != null) {
                    j = this.player.playerManager.player.getBufferedDuration();
                }
                return (buffered * 1.0f) / j;
            }
            return 0.0f;
        }
        return 0.0f;
    }

    /**
     * Returns false when there is no player to check the range against.
     */
    public boolean setPlayRange(long startPts, long endPts) throws RemoteException {
        if (this.player != null && this.player.playerManager != null && this.player.playerManager.player != null) {
            return this.player.playerManager.player.checkBufferRange(startPts, endPts);
        }
        return false;
    }

    /**
     * Returns false only when there is no PlayingData. A null url or the same url changes nothing
     * but still returns true. A different url restarts at the current position, playing on only if
     * the manager was running.
     */
    public boolean changeUrl(String mp3Url) throws RemoteException {
        if (this.playingData == null) {
            return false;
        }
        int currentPosition = getCurrentPosition();
        int duration = getDuration();
        String str = this.tag;
        PlayingData data = this.playingData;
        data.position = currentPosition;
        boolean isPlaying = this.player != null ? this.player.isRunning() : false;
        if (mp3Url != null && !mp3Url.equals(this.url)) {
            releaseMediaPlayer(false);
            playTrack(mp3Url, str, currentPosition, duration, isPlaying, data);
        }
        return true;
    }

    /**
     * Has an effect only when the callback is a Service; passing true also removes its
     * notification.
     */
    public void stopForeground() throws RemoteException {
        PlaybackCallback playbackCallback = this.callback;
        if (playbackCallback instanceof Service) {
            ((Service) playbackCallback).stopForeground(true);
        }
    }

    /**
     * Uses the same state translation as setupPlayerStatus, except that state 2 and any unknown
     * state return -1.
     */
    public int getState() throws RemoteException {
        int state = this.currentState;
        if (state == 0) {
            return 5;
        }
        if (state != 1) {
            if (state != 3) {
                if (state != 4) {
                    if (state != 5) {
                        return state == 6 ? 6 : -1;
                    }
                    return 4;
                }
                return 3;
            }
            return 1;
        }
        return 6;
    }

    public int getLastState() throws RemoteException {
        return this.lastState;
    }

    public boolean isWifiLockHeld() throws RemoteException {
        WifiManager.WifiLock lockRef = this.wifiLock;
        if (lockRef != null) {
            return lockRef.isHeld();
        }
        return false;
    }

    public boolean isWakeLockHeld() throws RemoteException {
        PowerManager.WakeLock lockRef = this.wakeLock;
        if (lockRef != null) {
            return lockRef.isHeld();
        }
        return false;
    }

    /**
     * Returns the current player's released flag, or false when there is no manager or player.
     */
    public boolean isPrepared() throws RemoteException {
        boolean z;
        if (this.player == null || this.player.playerManager == null) {
            return false;
        }
        BasePlayer basePlayer = this.player.playerManager.player;
        if (basePlayer != null) {
            z = basePlayer.released;
        } else {
            z = false;
        }
        return z;
    }

    @Override
    public void setVolume(float volume) throws RemoteException {
        if (this.player != null && this.player.playerManager != null) {
            this.player.volume = volume;
            PlayerManager playerManager = this.player.playerManager;
            if (playerManager != null) {
                playerManager.setVolume(volume);
            }
        }
    }

    @Override
    public void clearCacheFiles() throws RemoteException {
        String[] keepPaths;
        // Files of the current stream are kept; everything else in the cache folder is deleted
        if (this.url != null && !this.url.startsWith("file://")) {
            // Paths are compared as exact strings against each file's absolute path, so a cache
            // directory string that differs in form would match nothing.
            keepPaths = new String[]{AudioCache.getCacheDir() + "temp_files_mgr.prop", AudioCache.getCacheDir() + AudioCache.getCacheKey(this.url) + ".cached", AudioCache.getCacheDir() + AudioCache.getCacheKey(this.url) + ".tmp", AudioCache.getCacheDir() + AudioCache.getCacheKey(this.url) + ".prop"};
        } else {
            keepPaths = null;
        }
        File[] listFiles = new File(AudioCache.getCacheDir()).listFiles();
        if (listFiles != null && listFiles.length > 0) {
            for (File file : listFiles) {
                int keepIndex = -1;
                if (keepPaths != null) {
                    String absolutePath = file.getAbsolutePath();
                    int index = 0;
                    while (true) {
                        if (index >= keepPaths.length) {
                            break;
                        } else if (keepPaths[index] != null && keepPaths[index].equals(absolutePath)) {
                            keepIndex = index;
                            break;
                        } else {
                            index++;
                        }
                    }
                }
                if (keepIndex < 0) {
                    // The delete result is ignored; a non-empty directory is left in place.
                    file.delete();
                }
            }
        }
    }

    @Override
    public void saveHosts(String str, List<String> list) {
        CdnProfileUtils.saveHosts(str, list);
    }

    @Override
    public void saveSpareHosts(String str, List<String> list) {
        // Forwards the list to CdnProfileUtils.savePicHosts.
        CdnProfileUtils.savePicHosts(str, list);
    }

    @Override
    public void setSpeed(float speed) throws RemoteException {
        if (this.player != null && this.player.speed != speed) {
            PlayerManager playerManager = this.player.playerManager;
            if (playerManager != null) {
                this.player.speed = speed;
                playerManager.setSpeed(speed);
            }
        }
    }

    @Override
    public void setUserId(long userId) throws RemoteException {
        if (Logger.userId != userId) {
            Logger.userId = userId;
            if (Logger.sharedPreferences == null) {
                Context context = Logger.config.context;
                // Without a context, nothing is persisted and the LoganTask log line is skipped.
                if (context == null) {
                    Logger.debugFormat("Player sync success!userid is %s", String.valueOf(userId));
                    return;
                }
                Logger.sharedPreferences = context.getSharedPreferences("lzlogan-share", 0);
            }
            SharedPreferences.Editor editor = Logger.sharedPreferences.edit();
            SharedPreferences.Editor resultEditor;
            // A positive id stores isLogin true plus user_id. Zero or a negative id stores isLogin
            // false and leaves any saved user_id unchanged.
            if (userId > 0L) {
                editor.putBoolean("isLogin", true).apply();
                resultEditor = Logger.sharedPreferences.edit().putLong("user_id", userId);
            } else {
                resultEditor = editor.putBoolean("isLogin", false);
            }
            resultEditor.apply();
        }
        // An unchanged id still reaches these log lines.
        LogSink sink = Logger.withTag("LoganTask");
        Object[] args = {String.valueOf(userId)};
        ((QueuedLogger) sink).logFormat("Logan set userid : %s in memory success!", args);
        Logger.debugFormat("Player sync success!userid is %s", String.valueOf(userId));
    }
}
