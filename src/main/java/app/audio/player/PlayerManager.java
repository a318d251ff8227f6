/*
 * Holds the current player and an optional preloaded nextPlayer, and chooses which kind of player
 * to build for a url. buildAndPreparePlayer uses a LocalPlayer for file urls or a cached file. It
 * reuses nextPlayer when that was preloaded for the same url, otherwise creates an OnlinePlayer,
 * then prepares the result. setSpeed and setVolume push values into the current player's native
 * player when its handle is non-zero.
 */
package app.audio.player;

import android.content.Context;

import d.b.b.a.http.HttpEngine;
import app.util.AppContext;
import app.util.NetworkUtils;
import app.log.Logger;

import java.io.File;

public class PlayerManager {
    public PlayerCallback callback;
    public final Object lock = new Object();
    public NetworkAlert networkAlert;
    public BasePlayer player = null;
    public OnlinePlayer nextPlayer = null;

    public PlayerManager(PlayerCallback callback) {
        this.callback = callback;
    }

    public boolean buildAndPreparePlayer(Context context, String tag, String url, int seekTo, int bufferMs, int bufferCount) {
        Logger.infof("buildAndPreparePlayer, tag = %s, url = %s", tag, url);
        if (player != null) {
            player.release();
        }

        boolean result = false;

        boolean isFile = url.startsWith("file://");
        File cacheFile = new File(url.startsWith("file://") ? url.substring("file://".length()) : AudioCache.getCachedFilePath(url));
        // Holds the Wi-Fi check, which OnlinePlayer receives as its network flag.
        boolean isNetworkAvailable = NetworkUtils.isWifi(AppContext.context);
        Logger.infof("cacheFile = %s", cacheFile);
        boolean cacheCompleted = cacheFile.exists();
        if (!cacheCompleted && !isFile) {
            Logger.info("AudioPlayer use OnlinePlayer");
            // A player preloaded for the same url is taken over without prepare, because result is
            // set true and the prepare block is skipped. If its download has finished it gets
            // event 13; otherwise its download task is resumed when the id is not -1.
            if (nextPlayer != null && nextPlayer.downloadUrl.equals(url)) {
                nextPlayer.stopped = false;
                if (nextPlayer.downloadComplete) {
                    nextPlayer.notifyListener(13, 0, null);
                } else if (nextPlayer.taskId != -1) {
                    HttpEngine.getInstance().submitter.resumeTask(nextPlayer.taskId);
                }

                long startedAt = System.currentTimeMillis();
                player = nextPlayer;
                nextPlayer = null;
                result = true;
            } else {
                // A player preloaded for a different url is released before the new one is
                // created.
                stopNextCachePlayer();
                OnlinePlayer onlinePlayer = new OnlinePlayer(context, tag, url, seekTo, callback, bufferMs, isNetworkAvailable, bufferCount);
                onlinePlayer.networkAlert = networkAlert;
                player = onlinePlayer;
            }
        } else {
            stopNextCachePlayer();
            Logger.info("AudioPlayer use LocalPlayer");
            player = new LocalPlayer(context, tag, cacheFile.getAbsolutePath(), seekTo, bufferMs, callback);
        }

        try {
            // 预加载下一首成功
            if (player != null && !result) {
                // An exception from prepare is logged and counted as failure.
                result = player.prepare();
            }
        } catch (Exception e) {
            Logger.error(e, "AudioPlayer");
            result = false;
        }

        // On failure, a cache file left for a network url is deleted and error 5 is sent as event
        // 2. PlaybackManager reports code 5 at once, without retrying.
        if (!result && !isFile && cacheFile.exists()) {
            Logger.infof("deleteTempFiles url = %s", url);
            AudioCache.deleteTempFiles(url);
            if (callback != null) {
                ((PlaybackManager) callback).onPlayerEvent(2, 5, tag);
            }
        }
        Logger.infof("AudioPlayer buildAndPreparePlayer return %s", result);
        return result;
    }

    public void setSpeed(float speed) {
        // Skips an unchanged value. The field is updated even when there is no handle yet, and the
        // native call is made only once a handle exists.
        if (player != null && player.speed != speed) {
            player.speed = speed;
            if (player.mediaPlayer != null) {
                if (player.mediaPlayer.handle != 0) {
                    player.mediaPlayer.setMediaSpeed(player.mediaPlayer.handle, speed);
                }
            }
        }
    }

    public void setVolume(float volume) {
        if (player != null && player.mediaPlayer != null) {
            NativeMediaPlayer mediaPlayer = player.mediaPlayer;
            // Holds the native player's monitor, as BasePlayer.getPlaybackPosition does, and sets
            // the volume only when checkState accepts the native state.
            synchronized (mediaPlayer) {
                if (NativeMediaPlayer.ErrorCodeMapper.checkState("setVolume", mediaPlayer.state)) {
                    if (mediaPlayer.handle != 0) {
                        mediaPlayer.setMediaVolume(mediaPlayer.handle, volume);
                    }
                }
            }
        }
    }


    /**
     * Uses this manager's own lock, separate from PlaybackManager.lock.
     */
    public final void stopNextCachePlayer() {
        Logger.info("AudioPlayer stopNextCachePlayer");
        synchronized (lock) {
            if (nextPlayer != null) {
                nextPlayer.release();
                nextPlayer = null;
            }
        }
    }

}
