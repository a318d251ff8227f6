/*
 * Plays a file on the device by driving the native player object held in mediaPlayer. prepare runs
 * the native steps in order: reset, set the source, prepare, apply the speed, seek to sessionId
 * and pause. Only a full run sets released, and pause and release need that flag before they touch
 * the native player. The class also keeps its own state code: begin and resumePlayback set 0,
 * pause sets 1, release sets 2, and prepare passes through 4 and 5.
 */
package app.audio.player;

import android.content.Context;

import app.log.Logger;

import java.io.File;

public class LocalPlayer extends DelayedPlayer {

    public LocalPlayer(Context context, String url, String type, int startPos, int speedType, PlayerCallback callback) {
        super(context, url, type, startPos, speedType, callback);
    }

    /**
     * Returns false when preparation throws. In that case released stays false, so pause and
     * release skip the native player. With no player, it returns the current released flag.
     */
    @Override
    public boolean prepare() {
        Logger.verbose("LocalPlayer.begin mediaPlay = %s", mediaPlayer);
        if (mediaPlayer == null) {
            return released;
        }
        long startTime = System.currentTimeMillis();
        mediaPlayer.resetPlayer();
        // State 4 marks the reset and source step. If setting the source throws, the method
        // returns false and this state stays in place.
        setState(4);
        try {
            File file;
            Logger.verbose("LocalPlayer.begin url = %s", this.tag);
            if (!this.tag.startsWith("content://")) {
                file = new File(this.tag);
                if (file.exists()) {
                    mediaPlayer.setSource(file.getAbsolutePath(), file.length());
                }
            }
        } catch (Exception e) {
            Logger.error("onPrepare(): ", e);
            return false;
        }

        setState(5);
        try {
            mediaPlayer.prepareMedia();
            mediaPlayer.setSpeed(speed);
            mediaPlayer.seekTo(sessionId);
            mediaPlayer.pause();
            released = true;
        } catch (Exception e) {
            Logger.error("onPrepare(): ", e);
            return false;
        }
        return true;
    }

    /**
     * The buffer position and buffered duration are fixed at 100, and isPaused and
     * checkBufferRange always answer true, whatever the file or playback position.
     */
    @Override
    public long getBufferedDuration() {
        return 100;
    }

    @Override
    public boolean isActive() {
        // Only begin and resumePlayback set state 0, so pause, release or a new prepare make this
        // false.
        return this.state == 0;
    }

    @Override
    public long getBufferPosition() {
        return 100;
    }

    @Override
    public long getCurrentPosition() {
        return getPlaybackPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer != null ? mediaPlayer.queryDuration() : 0;
    }

    @Override
    public boolean isPaused() {
        return true;
    }

    @Override
    public boolean checkBufferRange(long start, long end) {
        return true;
    }

    @Override
    public void setController(PlaybackController taskCallback) {
        // The passed controller is not stored; the call only raises listener event 1 with the url.
        if (url != null) {
            notifyListener(1, 0, url);
        }
    }

    @Override
    public void pause() {
        Logger.verbose("LocalPlayer.pause mediaPlayer = %s, isInit = %s", mediaPlayer, released);
        if (mediaPlayer != null && released) {
            mediaPlayer.pause();
            setState(1);
        }
    }

    @Override
    public void begin() {
        if (mediaPlayer != null) {
            mediaPlayer.startPlayer();
            setState(0);
        }
    }

    @Override
    public void release() {
        Logger.log("jdoe localplayer release 1111111");
        Logger.log("jdoe localplayer release 2222222");
        // The state moves to 2 even when nothing native is released. After a native release
        // mediaPlayer is null, so begin, play, seekTo and the other calls do nothing.
        this.setState(2);
        Logger.log("jdoe localplayer release 3333333");
        if (released && mediaPlayer != null) {
            Logger.log("jdoe localplayer release 4444444");
            synchronized (this) {
                Logger.log("jdoe localplayer release 5555555");
                mediaPlayer.releasePlayer();
                Logger.log("jdoe localplayer release 6666666");
                mediaPlayer = null;
                Logger.log("jdoe localplayer release 7777777");
                released = false;
                Logger.log("jdoe localplayer release 8888888");
            }
            Logger.log("jdoe localplayer release 9999999");
        }
        Logger.log("jdoe localplayer release aaaaaaa");
        Logger.log("jdoe localplayer release bbbbbbb");
    }

    @Override
    public void play() {
        Logger.verbose("LocalPlayer replay: mediaPlayer = %s", mediaPlayer);
        if (mediaPlayer != null) {
            stopDelayed(true);
            long startTime = System.currentTimeMillis();
        }
    }

    @Override
    public void resumePlayback() {
        // Only the state changes here; unlike begin, the native player is not started.
        if (mediaPlayer != null) {
            setState(0);
        }
    }

    @Override
    public long seekTo(int ms) {
        // Returns the requested position, not one read back from the native player, and 0 when
        // there is no player.
        long result_time;
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(ms);
            result_time = ms;
        } else {
            result_time = 0;
        }
        return result_time;
    }
}
