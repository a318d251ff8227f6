/*
 * Declares native playback controls that take a handle from initMediaPlayer, and two callback
 * methods that forward error and completion events to the player reached through mPlayer. Both
 * callbacks cast mPlayer to the PlayerAdapter type and its listeners to the BasePlayer handler
 * types, so any other implementation causes a ClassCastException. Apart from logging, they do
 * nothing while mPlayer is null.
 */
package com.dorvinia.cylavik.mediaplayer;

import android.util.Log;

import com.dorvinia.audio.player.LizhiMediaPlayer;

import app.log.Logger;
import app.util.StringUtils;
import app.audio.player.BasePlayer;
import app.core.media.player.IPlayer;
import app.core.media.player.PlayState;
import app.core.media.player.support.AppInfo;

public class MediaDecoder {

    public PlayerListener mPlayer;

    /**
     * Declares no methods; the callbacks cast the mPlayer object to the adapter type to reach the
     * player.
     */
    public static interface PlayerListener {

    }

    public MediaDecoder() {

    }

    public native long initMediaPlayer(String szFile, long startPosition, String cdnPath);

    public native boolean startMediaPlay(long handle);

    public native void pauseMediaPlay(long handle);

    public native void stopMediaPlay(long handle);

    public native void releaseMediaPlay(long handle);

    public native boolean isMediaPlaying(long handle);

    public native void setMediaSpeed(long handle, float speed);

    public native void seekMediaPlayer(long handle, long time);

    public native void setMediaVolume(long handle, float volume);

    public native long getMediaDuration(long handle);

    public native long getMediaPosition(long handle);


    public void onPlayerError(int err, int seekTime, byte[] buf) {
        String strLog = null;

        // A null buffer gives -1, which skips decoding and leaves strLog null; an empty buffer
        // gives an empty string.
        int length = buf != null ? buf.length : -1;

        if (length >= 0) {
            // Decodes with the platform default charset.
            strLog = new String(buf);
            // Only the text before the first NUL is kept; a buffer without a NUL is kept whole.
            int end = strLog.indexOf("\0");
            strLog = strLog.subSequence(0, end >= 0 ? end : strLog.length()).toString();

            Log.e("MediaDecoder", "MY_initMediaPlayer onPlayerError strLog = " + strLog);
        }

        if (mPlayer != null) {
            IPlayer.OnErrorListener listener = ((LizhiMediaPlayer.PlayerAdapter) mPlayer).player.onErrorListener;
            if (listener != null) {
                BasePlayer.ErrorHandler handler = (BasePlayer.ErrorHandler) listener;
                Logger.log("[onError] what = %s, extra = %s, mediaErrorStr = %s", err, seekTime, strLog);
                // Only a nonzero seekTime is handled as an error; with 0 the method just logs. The
                // value also becomes the owner's errorCode.
                if (seekTime != 0) {
                    PlayState playState = handler.owner.playState;
                    if (playState != null) {
                        // State 9 is the value playFinishCallBack checks, so a player that failed
                        // here is not later marked complete.
                        playState.setState(9);
                    }
                    handler.owner.changeStatus(2);
                    handler.owner.errorCode = seekTime;
                    StringBuffer buffer = new StringBuffer().append("ERR_MEDIA " + err + " EXTRA:" + seekTime);
                    if (!StringUtils.isEmpty(strLog)) {
                        buffer.append(" STR_LOG:" + strLog);
                    }
                    // Temporary cache files are reported under their final file name
                    String path = handler.filePath;
                    // filePath must not be null. Only the last extension is cut, so song.mp3.tmp
                    // is reported as song.mp3.
                    AppInfo.onPlayError(path.endsWith(".cached") || path.endsWith(".tmp") ? path.substring(0, path.lastIndexOf('.')) : path);
                    BasePlayer owner = handler.owner;
                    String source = owner.source;
                    // Without a source, notifyStatus is skipped, but the status change and
                    // errorCode above still apply.
                    if (source != null) {
                        owner.notifyStatus(2, seekTime, source);
                    }
                }
            }
        }
    }

    public void playFinishCallBack(boolean finish) {
        if (mPlayer != null) {
            LizhiMediaPlayer player = ((LizhiMediaPlayer.PlayerAdapter) mPlayer).player;
            IPlayer.OnCompletionListener listener = player.onCompletionListener;
            // Nothing happens unless finish is true and a completion listener is set.
            if (listener != null && finish) {
                BasePlayer.CompletionHandler handler = (BasePlayer.CompletionHandler) listener;
                PlayState playState = handler.owner.playState;
                // A null playState, or state 9 from an earlier error, skips completion. Otherwise
                // state 7 is set before onCompletion runs, so the owner already sees the new state
                // there.
                if (playState != null && playState.state != 9) {
                    playState.setState(7);
                    handler.owner.onCompletion(player);
                }
            }
        }
    }

    public void updatePlayTimeCallBack(long nDuration, long nPosition) {
        if (mPlayer != null) {
            // Play time updates are not forwarded to the player
        }
    }
}
