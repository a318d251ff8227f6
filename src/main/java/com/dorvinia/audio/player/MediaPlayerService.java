package com.dorvinia.audio.player;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.audio.player.PlaybackCallback;
import app.audio.player.StreamingMediaPlayer;
import app.log.Logger;

import com.dorvinia.audio.player.bean.PlayingData;

/**
 * The player service that AudioPlayer binds: it hands out one StreamingMediaPlayer as its binder,
 * and that player reports its playback events back here as well as to the client.
 */
public class MediaPlayerService extends Service implements PlaybackCallback {
    public StreamingMediaPlayer player;

    @Override
    public IBinder onBind(Intent intent) {
        if (player == null) {
            player = new StreamingMediaPlayer(this);
        }
        return player;
    }

    public void onStateChanged(String tag, int state, long position, boolean canResumePlay, PlayingData data) {
        Logger.debug("MediaPlayerService state:tag_%s,state_%d,position_%d", tag, state, position);
    }

    public void onPlayingDataChanged(String tag, PlayingData data, boolean showNotification) {
        Logger.debug("MediaPlayerService playing data:tag_%s,data_%s", tag, data);
    }

    public void onError(String tag, int status) {
        Logger.debug("MediaPlayerService error:tag_%s,err_%d", tag, status);
    }

    public void onSpeedChanged(String tag, float speed) {
        Logger.debug("MediaPlayerService speed:tag_%s,speed_%f", tag, speed);
    }
}
