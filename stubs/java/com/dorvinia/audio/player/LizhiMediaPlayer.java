package com.dorvinia.audio.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the player's native audio decoder (a JNI library that is not available). Each
 * native handle is an android.media.MediaPlayer here; the handle is 0 when none was opened.
 * Only the members that NativeMediaPlayer and its users call.
 */
public class LizhiMediaPlayer {
    private static final Map<Long, MediaPlayer> PLAYERS = new HashMap<>();
    private static long nextHandle = 1;

    /** native handle */
    public long handle;
    /** data source: a path or url */
    public String dataSource;
    /** size of the data source in bytes */
    public long dataSize;
    public Object stateListener;
    public Object eventListener;

    private static synchronized MediaPlayer player(long handle) {
        return PLAYERS.get(handle);
    }

    public synchronized long initMediaPlayer(String source, long size, String brand) throws IOException {
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(source);
        player.prepare();
        synchronized (LizhiMediaPlayer.class) {
            long id = nextHandle++;
            PLAYERS.put(id, player);
            return id;
        }
    }

    public long getMediaDuration(long handle) {
        MediaPlayer player = player(handle);
        return player != null ? player.getDuration() : 0;
    }

    public long getMediaPosition(long handle) {
        MediaPlayer player = player(handle);
        return player != null ? player.getCurrentPosition() : 0;
    }

    public boolean isMediaPlaying(long handle) {
        MediaPlayer player = player(handle);
        return player != null && player.isPlaying();
    }

    public void startMediaPlay(long handle) {
        MediaPlayer player = player(handle);
        if (player != null) {
            player.start();
        }
    }

    public void pauseMediaPlay(long handle) {
        MediaPlayer player = player(handle);
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void stopMediaPlay(long handle) {
        MediaPlayer player = player(handle);
        if (player != null) {
            player.stop();
        }
    }

    public void releaseMediaPlay(long handle) {
        MediaPlayer player;
        synchronized (LizhiMediaPlayer.class) {
            player = PLAYERS.remove(handle);
        }
        if (player != null) {
            player.release();
        }
    }

    public void setMediaSpeed(long handle, float speed) {
        MediaPlayer player = player(handle);
        if (player != null) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    public void setMediaVolume(long handle, float volume) {
        MediaPlayer player = player(handle);
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    public synchronized void pause() {
        pauseMediaPlay(handle);
    }

    public synchronized void seekTo(int msec) throws IOException {
        MediaPlayer player = player(handle);
        if (player != null) {
            player.seekTo(msec);
        }
    }

    public synchronized void setSpeed(float speed) {
        setMediaSpeed(handle, speed);
    }
}
