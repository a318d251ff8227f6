/*
 * Tracks audio playback in static fields shared through one instance that the player calls back.
 * Each state change or error is forwarded to the optional stateCallback, then logged to the IM5Kit
 * logger, and isPlaying and currentPath are updated. stopPlayback clears the same fields itself,
 * stops the player and reports state 6 to the callback.
 */
package app.chat.audio;

import com.dorvinia.audio.player.bean.PlayingData;

import app.audio.player.AudioPlayer;
import app.log.Logger;
import app.log.backend.LogSink;
import app.log.backend.QueuedLogger;
import app.text.AppUtils2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AudioPlayerStateListener implements AudioPlayer.PlaybackListener {
    public static final AudioPlayerStateListener INSTANCE;
    public static boolean isPlaying;
    public static String currentPath;
    public static Function2<? super Integer, ? super PlayingData, Unit> stateCallback;

    @Override
    public void onTrackStarted(String path, int state, PlayingData playingData) {
        // The callback runs before isPlaying is updated, so while it runs the flag still holds the
        // previous state.
        if (stateCallback != null) {
            stateCallback.invoke(state, playingData);
        }
        String msg = AppUtils2.concatStringInt("onStateChange: ", state);
        LogSink logSink = Logger.getLogger("IM5Kit");
        Object[] args;
        args = new Object[0];
        ((QueuedLogger) logSink).info(msg, args);
        // Codes -1 and 6 clear isPlaying, 5 sets it, and 7 clears it and currentPath too; any
        // other code leaves both fields unchanged.
        switch (state) {
            case -1:
            case 6:
                isPlaying = false;
                break;
            case 5:
                isPlaying = true;
                break;
            case 7:
                isPlaying = false;
                currentPath = (String) null;
        }
    }

    @Override
    public void onTrackFailed(String path, int error, String errorMsg) {
        // State is cleared before the callback runs, so the callback already sees playback as
        // stopped.
        currentPath = (String) null;
        isPlaying = false;
        if (stateCallback != null) {
            // The error code goes where onTrackStarted passes a state, with null playing data.
            stateCallback.invoke(error, null);
        }

        String msg = "onError: " + path + ", error= " + error + ", errMsg = " + errorMsg;
        LogSink logSink = Logger.getLogger("IM5Kit");
        Object[] args;
        args = new Object[0];
        ((QueuedLogger) logSink).info(msg, args);
    }

    @Override
    public void onPositionChanged(String path, int position) {

    }

    @Override
    public void onRateChanged(String path, float rate) {

    }

    public final void stopPlayback() {
        currentPath = (String) null;
        isPlaying = false;

        // The fields are reset before the player is stopped and the callback runs, so a listener
        // that reads them already sees playback as stopped.
        AudioPlayer.getInstance().stop(true);

        if (stateCallback != null) {
            // Reports code 6, which onTrackStarted also handles by clearing isPlaying, so a manual
            // stop looks like that player state.
            stateCallback.invoke(6, null);
        }
    }

    static {
        INSTANCE = new AudioPlayerStateListener();
    }
}
