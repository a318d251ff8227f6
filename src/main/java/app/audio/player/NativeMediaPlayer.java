/*
 * Wraps a native player handle behind a table of the states in which each operation may run. The
 * first instance built has ErrorCodeMapper fill a static map from operation name to a bitmask of
 * allowed states. Each gated method checks its name against the current state before it touches
 * the handle. An allowed call acts on the handle only when it is nonzero, adjusts the partial wake
 * lock and sets the next state: reset 0, setSource 1, prepareMedia 2, startPlayer 4, pause 5,
 * stopPlayer 6, releasePlayer 8. A refused call returns quietly and, for most names, sends an
 * error code through the player's event sink.
 */
package app.audio.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.dorvinia.audio.player.LizhiMediaPlayer;

import app.log.Logger;
import app.util.AppContext;
import app.util.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class NativeMediaPlayer extends LizhiMediaPlayer {

    /**
     * Created per instance as a partial wake lock that is not reference counted, so one release
     * frees it however many acquires came before.
     */
    public PowerManager.WakeLock mWakeLock;
    /**
     * Shared by all instances and overwritten by each constructor. The one-argument checkState
     * therefore reports to the most recently built player, while the instance methods pass their
     * own playerSink.
     */
    public static PlayerEventSink eventSink;
    private final PlayerEventSink playerSink;

    public static class ErrorCodeMapper {
        /**
         * Static and filled once. Registering the same name a second time replaces the earlier
         * mask.
         */
        public static Map<String, Integer> stateMap = new HashMap<>();

        public ErrorCodeMapper(String fun, int[] states) {
            // Sets one bit per allowed state; for prepare with states 1 and 6 the mask is 2 | 64 =
            // 66. The object itself is discarded, and only the map entry is kept.
            int mask = 0;
            for (int s = 0; s < states.length; s++) {
                mask = mask | (1 << states[s]);
            }
            stateMap.put(fun, mask);
        }

        /**
         * 1<<0 代码curState = 0的时候允许调用
         * 例如 当前的状态为 0,1,4，那么允许调用方法的mask的组成就是 ：1<<0 + 1<<1 + 1<<4 = 19
         * 而不允许调用的状态 curState = 2,或者 5 的时候也不允许被调用
         * @param funName 方法名 比如 seek
         * @param curState 当前的状态
         * @return true 允许被调用 false 不允许被调用
         */
        public static boolean checkState(String funName, int curState) {
            return checkState(funName, curState, eventSink);
        }

        private static boolean checkState(String funName, int curState, PlayerEventSink sink) {
            // A name with no map entry is refused without any report.
            if (stateMap.get(funName) != null) {
                if ((stateMap.get(funName) & (1 << curState)) != 0) {
                    return true;
                } else {
                    Logger.debug("fun = %s and state = %d", funName, curState);
                    // A refused getDuration returns false without any report.
                    if (!funName.equals("getDuration")) {
                        // Names without a case below keep code 3. The others add the current state
                        // to a per-method base, so pause refused in state 0 gives 1010000 and
                        // seekTo refused in state 3 gives 1060003.
                        int errorCode = 3;
                        switch (funName){
                            case "getCurrentPosition" :
                                errorCode = 1000000+curState;
                                break;
                            case "getDuration":
                                break;
                            case "pause" :
                                errorCode = 1010000+curState;
                                break;
                            case "start" :
                                errorCode = 1020000+curState;
                                break;
                            case "stop" :
                                errorCode = 1090000+curState;
                                break;
                            case "seekTo" :
                                errorCode = 1060000+curState;
                                break;
                            case "reset" :
                                errorCode = 1050000+curState;
                                break;
                            case "prepare" :
                                errorCode = 1040000+curState;
                                break;
                            case "prepareAsync" :
                                break;
                            case "mediaPlayerIsPlaying" :
                                errorCode = 1030000+curState;
                                break;
                            case "setDataSource" :
                                errorCode = 1070000+curState;
                                break;
                            case "setAudioSessionId" :
                                break;
                            case "setAudioStreamType" :
                                break;
                            case "setVolume" :
                                errorCode = 1080000+curState;
                                break;
                            case "attachAuxEffect" :
                                break;
                            case "getVideoHeight" :
                                break;
                            case "getVideoWidth" :
                                break;
                            case "setLooping" :
                                break;
                            case "setVideoScalingMode" :
                                break;
                            case "getTrackInfo" :
                                break;
                            case "addTimedTextSource" :
                                break;
                            case "selectTrack" :
                                break;
                            case "deselectTrack" :
                                break;
                            case "release" :
                                errorCode = 1100000+curState;
                                break;
                        }
                        // Requires the sink of the calling player to be a
                        // BasePlayer. The cast throws ClassCastException otherwise, and a null
                        // sink throws NullPointerException at the url read.
                        BasePlayer localPlayer = (BasePlayer) sink;
                        if (localPlayer.url != null) {
                            localPlayer.notifyListener(2, errorCode, localPlayer.url);
                        }
                    }
                }
            }
            return false;
        }

        /**
         * Drops the state part of a code built above, so 1010000 gives 101 and 1100007 gives 110.
         */
        public static int getStateGroup(int code){
            return (code / 10000);
        }
    }

    public interface PlayerEventSink {

    }

    /**
     * Changed only through setState. No mask includes 3 or 8, so after releasePlayer every gated
     * call is refused.
     */
    public int state;

    public NativeMediaPlayer(PlayerEventSink playerEventSink) {
        boolean acquire = false;
        if (mWakeLock != null) {
            acquire = mWakeLock.isHeld();
            if (acquire) {
                mWakeLock.release();
                Logger.info(" mWakeLock is release");
            }
            mWakeLock = null;
        }
        // AppContext.context must be set before any player is built, or this line throws.
        PowerManager pm = (PowerManager) AppContext.context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, NativeMediaPlayer.class.getName());
        mWakeLock.setReferenceCounted(false);
        if(acquire) {
            mWakeLock.acquire();
            Logger.info(" mWakeLock is acquire");
        }
        eventSink = playerEventSink;
        this.playerSink = playerEventSink;
        state = 0;
        // Only the first construction registers the masks; later instances reuse the static table.
        if(ErrorCodeMapper.stateMap.size() == 0){
            new ErrorCodeMapper("getCurrentPosition", new int[]{0,1,2,4,5,6,7});
            new ErrorCodeMapper("getDuration",new int[]{2,4,5,6,7});
            new ErrorCodeMapper("pause",new int[]{2,4,5,7});
            new ErrorCodeMapper("start",new int[]{2,4,5,7});
            new ErrorCodeMapper("stop",new int[]{2,4,5,6,7});
            new ErrorCodeMapper("seekTo",new int[]{2,4,5,7});
            new ErrorCodeMapper("reset",new int[]{0,1,2,4,5,6,7,9});
            // Preparing is allowed after a source is set (1) or after a stop (6), so a stopped
            // player can be prepared again from its stored source.
            new ErrorCodeMapper("prepare",new int[]{1,6});
            new ErrorCodeMapper("prepareAsync",new int[]{1,6});
            new ErrorCodeMapper("mediaPlayerIsPlaying",new int[]{0,1,2,4,5,6,7});
            // A source can be set only right after a reset, in state 0.
            new ErrorCodeMapper("setDataSource",new int[]{0});

            new ErrorCodeMapper("setAudioSessionId",new int[]{0});
            new ErrorCodeMapper("setAudioStreamType",new int[]{0,1,2,4,5,6,7});
            new ErrorCodeMapper("setVolume",new int[]{0,1,2,4,5,6,7});
            new ErrorCodeMapper("attachAuxEffect",new int[]{1,2,4,5,6,7});
            new ErrorCodeMapper("getVideoHeight",new int[]{0,1,2,4,5,6,7});
            new ErrorCodeMapper("getVideoWidth",new int[]{0,1,2,4,5,6,7});
            new ErrorCodeMapper("setLooping",new int[]{0,1,2,4,5,6,7});
            new ErrorCodeMapper("setVideoScalingMode",new int[]{1,2,4,5,6,7});
            new ErrorCodeMapper("getTrackInfo",new int[]{2,4,5,6,7});
            new ErrorCodeMapper("addTimedTextSource",new int[]{2,4,5,6,7});
            new ErrorCodeMapper("selectTrack",new int[]{2,4,5,6,7});
            new ErrorCodeMapper("deselectTrack",new int[]{2,4,5,6,7});
            // Release is refused in state 8, so a second releasePlayer does nothing.
            new ErrorCodeMapper("release",new int[]{0,1,2,4,5,6,7});
        }
    }

    public synchronized int queryDuration() {
        // Returns 0 outside states 2, 4, 5, 6 and 7 or before a handle exists; the native long is
        // narrowed to int.
        if (ErrorCodeMapper.checkState("getDuration", this.state, this.playerSink) && this.handle != 0) {
            return (int) getMediaDuration(handle);
        }
        return 0;
    }

    public synchronized boolean checkPlaying() {
        if (ErrorCodeMapper.checkState("mediaPlayerIsPlaying", this.state, this.playerSink)) {
            if (this.handle == 0) {
                return false;
            } else {
                // The native side is asked only when a handle exists; a refused state also answers
                // false.
                return isMediaPlaying(this.handle);
            }
        }
        return false;
    }

    /**
     * The state becomes 2 even when no source is set or native init throws. In that case handle stays
     * as it was, which is why the later calls test handle != 0.
     */
    public synchronized void prepareMedia() {
        if (ErrorCodeMapper.checkState("prepare", this.state, this.playerSink)) {
            try {
                if (!StringUtils.isNullOrEmpty(this.dataSource)) {
                    // The lowercased Build.BRAND is handed to the native init together with the
                    // source and dataSize.
                    String model = Build.BRAND;
                    model = model.toLowerCase();
                    this.handle = initMediaPlayer(this.dataSource, dataSize, model);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.setState(2);
        }
    }

    public synchronized void releasePlayer() {
        // Allowed from every state except 3 and 8. The handle is zeroed so no later call can reach
        // the freed native object.
        if (ErrorCodeMapper.checkState("release", this.state, this.playerSink)) {
            if (this.handle != 0L) {
                releaseMediaPlay(this.handle);
                this.handle = 0L;
            }
            this.updateWakeLock(false);
            this.setState(8);
        }
    }

    public synchronized void resetPlayer() {
        if (ErrorCodeMapper.checkState("reset", this.state, this.playerSink)) {
            // Stops and then frees any existing handle so that the next prepareMedia builds a new
            // one. The wake lock is taken here as well as in startPlayer.
            if (this.handle != 0L) {
                stopMediaPlay(this.handle);
                releaseMediaPlay(this.handle);
                this.handle = 0L;
            }
            this.updateWakeLock(true);
            this.setState(0);
        }
    }

    public synchronized void setSource(String url, long fileSize) throws Exception {
        if (ErrorCodeMapper.checkState("setDataSource", this.state, this.playerSink)) {
            // Only stores the path and size; nothing native happens until prepareMedia reads them.
            this.dataSource = url;
            this.dataSize = fileSize;
            this.setState(1);
        }
    }

    public synchronized void startPlayer() {
        if (ErrorCodeMapper.checkState("start", this.state, this.playerSink)) {
            // The state moves to 4 and the wake lock is held even when no handle exists, for
            // example after a failed native init.
            if (this.handle != 0L) {
                startMediaPlay(this.handle);
            }
            this.updateWakeLock(true);
            this.setState(4);
        }
    }

    public synchronized void stopPlayer() {
        if (ErrorCodeMapper.checkState("stop", this.state, this.playerSink)) {
            if (this.handle != 0L) {
                stopMediaPlay(this.handle);
            }
            // State 6 allows prepareMedia again, and it reuses the stored source.
            this.updateWakeLock(false);
            this.setState(6);
        }
    }

    @Override
    public synchronized void pause() {
        if (ErrorCodeMapper.checkState("pause", this.state, this.playerSink)) {
            if (this.handle != 0L) {
                pauseMediaPlay(this.handle);
            }
            // Pausing gives up the wake lock; startPlayer or resetPlayer take it back.
            this.updateWakeLock(false);
            this.setState(5);
        }
    }

    @Override
    public synchronized void seekTo(int msec) {
        if (ErrorCodeMapper.checkState("seekTo", this.state, this.playerSink)) {
            try {
                // Delegates to the inherited seek. A thrown IOException is logged and the state
                // does not change.
                super.seekTo(msec);
            } catch (IOException e) {
                Logger.error(e);
            }
        }
    }

    public void setState(int newState) {
        // No transition check is made here; any code can be written.
        this.state = newState;
        Logger.debug("CURSTATE:%d", newState);
    }

    @SuppressLint("Wakelock")
    public final void updateWakeLock(boolean acquire) {
        if (mWakeLock != null) {
            // Each acquire or release happens only when the held flag differs, so repeated calls
            // with the same argument do nothing.
            if (acquire && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
                Logger.info(" mWakeLock is acquire");
            } else if (!acquire && mWakeLock.isHeld()) {
                mWakeLock.release();
                Logger.info(" mWakeLock is release");
            }
        }
    }
}
