/*
 * Process-wide singleton that drives one player through PlayerManager. startPlay records the
 * request and calls initAndPlay, which discards the old player, builds and prepares a new one,
 * applies the speed and starts it. Players report back through onPlayerEvent, which passes state,
 * speed and error events to the StreamingMediaPlayer held as serviceHandle, and either reports an
 * error or schedules a ResumeTask. fadeHandler steps the volume on the looper of the thread that
 * created the manager, and retryHandler counts ten hops before starting again. pause, resume,
 * isRunning, initAndPlay and fadeHandler all take lock, so fades, pausing and rebuilding do not
 * interleave.
 */
package app.audio.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import app.util.AppContext;
import app.util.NetworkUtils;
import app.log.Logger;
import com.dorvinia.audio.player.MediaPlayerService;

public class PlaybackManager implements PlayerCallback {
    /**
     * Read from AppContext once, when the class initializes; if it was null then, startPlay only
     * releases the player.
     */
    public static Context appContext = AppContext.context;

    public static String currentTag;

    public final Object lock = new Object();
    public final PlayerManager playerManager;
    public String tag;
    public String url;
    public int seekTo;
    public int bufferMs;
    public int bufferCount;

    /**
     * -1 means no pending seek. doPause applies a positive value after pausing and then clears it,
     * and resume clears it without seeking.
     */
    public long pendingSeek = -1L;
    public ServiceHandle serviceHandle;
    public float speed = 1.0f;
    public boolean networkReady = true;
    public Boolean released = false;
    /**
     * Makes isRunning report true even when there is no active player.
     */
    public boolean forceActive = false;

    // fadeState 0, nothing
    // fadeState 1, fade to zero
    // fadeState 2, fade from zero to one
    public int fadeState = 0;
    public float volume = 1.0f;

    public static PlaybackManager instance;

    public PlaybackManager() {
        playerManager = new PlayerManager(this);
    }

    /**
     * Synchronized on the class, so concurrent first calls create a single instance.
     */
    public static synchronized PlaybackManager getInstance() {
        if (instance == null) {
            instance = new PlaybackManager();
        }
        return instance;
    }

    public static String getCurrentTag() {
        String ret = currentTag;
        if (currentTag == null) {
            ret = "";
        }
        return ret;
    }

    /**
     * The current tag and, while there is a player, its state, position and duration.
     */
    public static String getPlayerInfo() {
        // Reads the static instance without locking and allows null at each step, so it can be
        // called before getInstance.
        PlaybackManager manager = instance;
        BasePlayer player = manager == null || manager.playerManager == null ? null : manager.playerManager.player;
        String info = "tag=" + getCurrentTag();
        if (player != null) {
            info += ", state=" + player.state + ", position=" + player.getCurrentPosition() + ", duration=" + player.getDuration();
        }
        return info;
    }

    public boolean isRunning() {
        synchronized (lock) {
            boolean active = false;
            if (playerManager != null && playerManager.player != null) {
                active = playerManager.player.isActive();
            }
            return active || forceActive;
        }
    }

    /**
     * Each fade step re-checks fadeState, so changing it stops a fade at its next message: queued
     * messages then return without touching the volume.
     */
    public Handler fadeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (lock) {
                switch (msg.what) {
                    case MSG_VOLUME_FADE_IN:
                        // FADE from zero to one
                        if (fadeState != 2) {
                            return;
                        }

                        if (volume < 0f) {
                            volume = 0f;
                        }

                        // Fade-in adds 0.15 every 100 ms. From 0 it goes 0.15, 0.30 and on to 0.90
                        // after six steps, then the next message sees >= 0.85, snaps to 1 and ends
                        // the fade.
                        if (volume >= 0.85f) {
                            // FADE IN over
                            if (fadeState != 2) {
                                return;
                            }
                            volume = 1f;
                            playerManager.setVolume(volume);
                            break;
                        }
                        volume += 0.15f;
                        playerManager.setVolume(volume);
                        fadeHandler.sendEmptyMessageDelayed(MSG_VOLUME_FADE_IN, 100);
                        return;

                    case MSG_VOLUME_FADE_OUT:
                        if (fadeState != 1) {
                            return;
                        }
                        if (volume > 1f) {
                            volume = 1f;
                        }
                        Logger.infof("volume = %s, fadeState = %s, arg1 = %s", volume, fadeState, msg.arg1);
                        // Fade-out subtracts 0.15 every 200 ms while the volume is above 0.15,
                        // carrying arg1 in a fresh message. From 1 it reaches about 0.10 after six
                        // steps.
                        if (volume > 0.15f) {
                            volume -= 0.15f;
                            playerManager.setVolume(volume);
                            Message vmsg = Message.obtain();
                            vmsg.what = msg.what;
                            vmsg.arg1 = msg.arg1;
                            fadeHandler.sendMessageDelayed(vmsg, 200);
                            return;
                        }

                        //FADE OUT 阶段, 如需要暂停, 恢复播放器音量, 暂停之
                        if (fadeState != 1) {
                            return;
                        }
                        // The volume goes back to 1 once the fade ends, and only an arg1 of 0
                        // pauses; any other value ends at full volume without pausing. doPause is
                        // called directly because lock is already held.
                        volume = 1f;
                        playerManager.setVolume(volume);
                        if (msg.arg1 == 0) {
                            Logger.debug("AudioManager volumeFade pause");
                            doPause();
                        }
                        break;

                    default:
                        return;
                }
                // Reached only through break, after a fade completes; the early returns leave
                // fadeState unchanged.
                fadeState = 0;
            }
        }
    };

    public static final int MSG_VOLUME_FADE_IN = 11;
    public static final int MSG_VOLUME_FADE_OUT = 12;

    /**
     * serviceHandle must be a StreamingMediaPlayer or the casts throw. Each case does nothing
     * while serviceHandle is null, and event numbers other than 1, 2, 4 and 14 are ignored.
     */
    public void onPlayerEvent(int event, int arg, Object extra) {
        switch (event) {
            case 1:
                if (serviceHandle != null) {
                    ((StreamingMediaPlayer) serviceHandle).reportLastState(0);
                }
                break;
            case 2:
                if (serviceHandle != null) {
                    StreamingMediaPlayer player = (StreamingMediaPlayer) serviceHandle;
                    if (player.player.isRunning()) {
                        player.player.pause();
                    }
                    // 错误码在[0, 1000000)内且不为3, 或已重试3次时上报错误, 否则重新播放
                    if (arg != 3 && arg >= 0 && arg < 1000000 || ++player.errorCount >= 3) {
                        if (player.callback != null) {
                            ((MediaPlayerService) player.callback).onError(player.tag, arg);
                        }
                        if (player.playerStateResponse != null) {
                            try {
                                player.playerStateResponse.onStatusChanged(player.tag, arg);
                            } catch (RemoteException e) {
                                Logger.error(e);
                            }
                        }
                    } else {
                        player.handler.post(new ResumeTask(player));
                    }
                }
                break;

            case 14:
                if (serviceHandle != null) {
                    // extra must be a Float here; null or another type makes the unboxing cast
                    // throw.
                    float speed = (Float) extra;
                    StreamingMediaPlayer player = (StreamingMediaPlayer) serviceHandle;
                    if (player.callback != null) {
                        ((MediaPlayerService) player.callback).onSpeedChanged(player.tag, speed);
                    }
                    if (player.playerStateResponse != null) {
                        try {
                            player.playerStateResponse.onSpeedChanged(player.tag, speed);
                        } catch (RemoteException e) {
                            Logger.error(e);
                        }
                    }
                }
                break;
            case 4:
                if (serviceHandle != null) {
                    long position = 0;
                    // A missing or non-Long position falls back to 0 instead of failing, unlike
                    // the speed event above.
                    if (extra != null) {
                        try {
                            position = (Long) extra;
                        } catch (Exception ex) {
                            Logger.error(ex);
                        }
                    }

                    StreamingMediaPlayer player = (StreamingMediaPlayer) serviceHandle;
                    player.setupPlayerStatus(arg, position, false);
                }
                break;
        }
    }

    public void pause() {
        synchronized (lock) {
            doPause();
        }
    }

    /**
     * The caller must hold lock, as pause and fadeHandler do. The pause comes before the pending
     * seek, so the seek is applied to a paused player.
     */
    public void doPause() {
        Logger.info("AudioManager.pause");

        if (playerManager != null) {
            if (playerManager.player != null) {
                playerManager.player.pause();
            }

            if (pendingSeek > 0) {
                if (playerManager.player != null) {
                    playerManager.player.seekTo((int) pendingSeek);
                }
                pendingSeek = -1;
            }
        }
    }

    public boolean retrying;

    /**
     * Only a player in state 6 continues with resumePlayback; any other player restarts with
     * begin. With no player, nothing happens.
     */
    public void resume() {
        synchronized (lock) {
            pendingSeek = -1;
            if (released) {
                return;
            }

            int state;
            if (playerManager != null) {
                state = playerManager.player != null ? playerManager.player.state : 3;
            } else {
                state = 0;
            }
            if (state == 6) {
                if (playerManager != null && playerManager.player != null) {
                    playerManager.player.resumePlayback();
                }
            } else {
                if (playerManager != null && playerManager.player != null) {
                    playerManager.player.begin();
                }
            }
        }
    }

    /**
     * A null url returns before any field changes. When networkReady is false and the network is
     * available, the flag is set and, unless paused, the player is released without a new one
     * starting; otherwise initAndPlay runs with the stored fields.
     */
    public void startPlay(String tag, String url, int seekTo, boolean paused, int bufferMs, int bufferCount) {
        Logger.infof("tag = %s, url = %s, seekTo = %s, flag = %s", tag, url, seekTo, paused);
        if (url == null) {
            return;
        }

        this.tag = tag;
        this.url = url;
        this.seekTo = seekTo;
        this.bufferMs = bufferMs;
        this.bufferCount = bufferCount;
        Logger.infof("startplay tag = %s, url = %s, seekTo = %s", tag, url, seekTo);
        if (appContext != null) {
            if (NetworkUtils.isNetworkAvailable(AppContext.context) && !networkReady) {
                networkReady = true;
                if (!paused) {
                    releasePlayer();
                    return;
                }
            }
            initAndPlay();
        } else {
            Logger.warn("AudioManager playBeforeLogic:current pos invalid");
            releasePlayer();
        }
    }

    /**
     * Releases and forgets the current player but leaves PlayerManager.nextPlayer untouched.
     */
    public void releasePlayer() {
        if (playerManager != null) {
            Logger.info("AudioManager release");
            if (playerManager.player != null) {
                playerManager.player.release();
                playerManager.player = null;
            }
        }
    }

    public boolean startPaused = false;
    /**
     * Counts by re-posting: a message with what n is followed 100 ms later by one with n+1. A
     * message sent with what 0 therefore calls startPlay after ten hops, about 1 s. retrying is
     * cleared before startPlay and when an exception is caught.
     */
    public Handler retryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what < 10) {
                    msg.what++;
                    retryHandler.sendEmptyMessageDelayed(msg.what, 100);
                } else {
                    retrying = false;
                    startPlay(PlaybackManager.this.tag, PlaybackManager.this.url, seekTo, startPaused, bufferMs, bufferCount);
                }
            } catch (Exception e) {
                retrying = false;
                e.printStackTrace();
            }
        }
    };

    /**
     * 释放当前播放器后重新创建并开始播放
     */
    public final void initAndPlay() {
        // The old player is released before the guard checks, so a call with no url, or after
        // release, still ends with no player. Pending fade-out steps are removed so a queued step
        // with arg1 0 cannot pause the new player.
        synchronized (lock) {
            if (playerManager != null && playerManager.player != null) {
                playerManager.player.release();
                playerManager.player = null;
            }

            if (url == null || appContext == null || playerManager == null || released) {
                return;
            }

            fadeHandler.removeMessages(MSG_VOLUME_FADE_OUT);
            // speed is pushed to each new player because PlayerManager.setSpeed only applies a
            // value that differs from the player's own, which starts at 1.
            if (playerManager.buildAndPreparePlayer(appContext, tag, url, seekTo, bufferMs, bufferCount)) {
                playerManager.setSpeed(speed);
                if (playerManager.player != null) {
                    playerManager.player.play();
                }
            } else {
                // On failure the half-built player is released, so playerManager.player is null
                // afterwards.
                if (playerManager.player != null) {
                    playerManager.player.release();
                    playerManager.player = null;
                }

                Logger.info("startPlay error when init player.");
            }
        }
    }

    public static interface ServiceHandle {
    }

    /**
     * Stores the volume only when there is a PlayerManager; fadeHandler takes this same field as
     * its starting point.
     */
    public void setVolume(float volume) {
        if (playerManager != null) {
            this.volume = volume;
            playerManager.setVolume(volume);
        }
    }
}
