/*
 * Receives player callbacks and relays each one to the registered playback listeners on the main
 * thread, posting through MainHandler. The latest playing data, state and position are also kept
 * in extras, and the state in the state field. When a start callback brings state 5, a one-second
 * ticker runs on a new thread, reads the current position through PositionMapper and hands it to
 * PositionUpdater on the main thread. Any other start state, and every completion callback, stops
 * that ticker. Error statuses become localized messages, or a formatted message naming a player
 * method, before listeners get them.
 */
package app.audio.player;

import android.content.Context;

import app.log.Logger;
import app.util.AppContext;
import app.util.MainHandler;

import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.cylavik.lzplayer.R;

import io.reactivex.internal.operators.flowable.FlowableInternalHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.flowable.FlowableMap;

/**
 * LZAudioPlayer 继承了 PlayerStateResponse.Stub
 * 将播放器的状态回调分发给各个监听器
 */
public class PlayerStateDispatcher extends PlayerStateResponse.Stub {
    /**
     * Last state passed to dispatchStateChange; it stays 1 until the first such call.
     */
    public int state = 1;
    /**
     * 回调接口 随着播放器的变化, 完成对应操作
     */
    public List<AudioPlayer.PlaybackListener> listeners;

    /**
     * Holds the latest values under the keys data, state and position, written by the callbacks
     * and by PositionUpdater; a newer value for a key replaces the older one.
     */
    public HashMap<String, Object> extras;
    /**
     * Handle for the position ticker; null when no ticker runs, and disposed before it is replaced
     * or cleared.
     */
    public Disposable progressSubscription;

    public PlayerStateDispatcher() {
        // A synchronized list, so single add or remove calls on it are atomic across threads.
        listeners = Collections.synchronizedList(new ArrayList<AudioPlayer.PlaybackListener>());
        extras = new HashMap<String, Object>();
    }

    @Override
    public void onPlayingDataChanged(final String tag, final PlayingData data, final boolean showNotification) {

        Logger.debug("LZAudioPlayer fireOnPlayingProgramChanged:tag_%s, showNotification_%b", tag, showNotification);
        // Stored before the post, so extras already holds the new data when listeners run.
        extras.put("data", data);
        MainHandler.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AudioPlayer.PlaybackListener listener : listeners) {
                    // Only listeners that also implement TrackUpdateListener get track updates;
                    // the others are skipped.
                    if (listener instanceof AudioPlayer.TrackUpdateListener) {
                        ((AudioPlayer.TrackUpdateListener)listener).onTrackUpdated(tag, data);
                    }
                }
            }
        });
    }

    @Override
    public void onPlayStarted(final String tag, final int state, final long curPos, final boolean isExit, final PlayingData data) {
        Logger.debug("LZAudioPlayer fireStateChange:tag_%s,state_%d,curPos_%d,isExit_%b", tag, state, curPos, isExit);
        // Listeners get the state first, whatever it is; the ticker is then started or stopped
        // below.
        dispatchStateChange(tag, state, data);

        if (state == 5) {
            // 每秒读取一次播放进度, 在主线程回调
            if (progressSubscription != null) {
                // Disposes any ticker left from an earlier state 5 callback; otherwise two tickers
                // would both report positions every second.
                progressSubscription.dispose();
            }
            // The first tick comes after 1000 ms, then one every 1000 ms, on a fresh thread, so
            // the remote position read in PositionMapper stays off the main thread.
            Flowable ticks = Flowable.interval(1000L, 1000L, TimeUnit.MILLISECONDS, Schedulers.newThread());
            PositionMapper mapper = new PositionMapper(this);
            ObjectHelper.requireNonNull(mapper, "mapper is null");
            // Each tick becomes the current position, moves to the main thread and reaches
            // PositionUpdater; RequestMax asks for an unbounded number of items, so backpressure
            // does not hold ticks back.
            progressSubscription = new FlowableMap<>(ticks, mapper).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PositionUpdater(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE);
        } else if (progressSubscription != null) {
            // Any other state stops the ticker, so positions are reported only while state 5
            // holds.
            progressSubscription.dispose();
            progressSubscription = null;
        }
    }
    /**
     * 多个状态回调, 运行在主线程中
     */
    public final void dispatchStateChange(final String tag, final int state, final PlayingData data) {
        Logger.info("LZAudioPlayer state change:" + state);
        // Set synchronously on the calling thread, before listeners are notified on the main
        // thread.
        this.state = state;
        extras.put("state", state);

        // Handler posts run in order, so listeners see state changes in the order the callbacks
        // arrived.
        MainHandler.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AudioPlayer.PlaybackListener listener : listeners) {
                    listener.onTrackStarted(tag, state, data);
                }
            }
        });
    }

    @Override
    public void onTrackCompleted(final String tag, final int event, final PlayingData data) {
        Logger.debug("LZAudioPlayer fireEventChange:tag_%s,event_%d", tag, event);
        // Only event 0 is turned into a state change, dispatched as state 7; every event, 0 or
        // not, then stops the ticker.
        switch (event) {
            case 0:
                dispatchStateChange(tag, 7, data);
                break;
        }

        if (progressSubscription != null) {
            progressSubscription.dispose();
            progressSubscription = null;
        }
    }

    @Override
    public void onSpeedChanged(final String tag, final float percent) {
        Logger.debug("LZAudioPlayer fireOnBufferingUpdate:tag_%s, percent_%f", tag, percent);
        // Rate changes go to every listener unchanged, on the main thread.
        MainHandler.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AudioPlayer.PlaybackListener listener : listeners) {
                    listener.onRateChanged(tag, percent);
                }
            }
        });
    }

    @Override
    public void onStatusChanged(final String tag, final int status) {
        MainHandler.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Stays empty when the status has no fixed resource string, which sends it to the
                // state-error branch below.
                String message = "";
                Context context = AppContext.context;
                // Status handed to listeners; the state group replaces it when the state-error
                // branch applies.
                int dispatchStatus = status;

                // Known codes map to string resources; codes 2 and 5 share one message.
                switch (status) {
                    case -1001:
                        message = context.getString(R.string.fmradio_player_err_file_name);
                        break;
                    case -1002:
                        message = context.getString(R.string.fmradio_player_err_file_data_with_mp3);
                        break;
                    case 3:
                        message = context.getString(R.string.fmradio_player_err_media);
                        break;
                    case -1003:
                        message = context.getString(R.string.fmradio_player_err_file_decode_with_mp3);
                        break;
                    case -1004:
                        message = context.getString(R.string.fmradio_player_err_file_data_with_m4a);
                        break;
                    case -1005:
                        message = context.getString(R.string.fmradio_player_err_opensles_player);
                        break;
                    case 1:
                        message = context.getString(R.string.fmradio_player_err_disk);
                        break;
                    case 2:
                    case 5:
                        message = context.getString(R.string.cdn_connect_err);
                        break;
                    case 7:
                        message = context.getString(R.string.fmradio_player_err_cdn_failed);
                        break;
                    case 6:
                        message = context.getString(R.string.fmradio_player_err_disk_create_file_faile);
                        break;
                    case -1006:
                        message = context.getString(R.string.null_buffer_file);
                        break;
                    case -1007:
                        message = context.getString(R.string.exception_during_read_head_size);
                        break;
                    case -1008:
                        message = context.getString(R.string.exception_during_init);
                        break;
                    case 8:
                        message = context.getString(R.string.player_no_network);
                        break;
                }

                // 以下的情况状态的错误
                if ("".equals(message)) {
                    // Only a positive group from the mapper marks the code as a state error;
                    // otherwise listeners get the raw status with an empty message.
                    int stateGroup = NativeMediaPlayer.ErrorCodeMapper.getStateGroup(status);
                    if (stateGroup > 0) {
                        String method = null;
                        // The digits above the last four pick the player method. For example,
                        // 1020003 / 10000 = 102 gives start. A quotient not listed leaves method
                        // null, which the format prints as null.
                        switch (status / 10000) {
                            case 110:
                                method = "release";
                                break;
                            case 107:
                                method = "setDataSource";
                                break;
                            case 102:
                                method = "start";
                                break;
                            case 103:
                                method = "mediaPlayerIsPlaying";
                                break;
                            case 105:
                                method = "reset";
                                break;
                            case 100:
                                method = "getCurrentPosition";
                                break;
                            case 109:
                                method = "stop";
                                break;
                            case 101:
                                method = "pause";
                                break;
                            case 106:
                                method = "seekTo";
                                break;
                            case 104:
                                method = "prepare";
                                break;
                            case 108:
                                method = "setVolume";
                                break;
                        }

                        // The last four digits are the method's own code, so for 1020003 the
                        // message ends in 3.
                        message = String.format("执行 %s 方法时状态错误：%s", method, status == 3 ? -1 : status % 10000);
                        // For state errors, listeners get the group value instead of the full
                        // code.
                        dispatchStatus = stateGroup;
                    }
                }

                Logger.debug("LZAudioPlayer fireOnError:tag_%s,err_%d, msg_%s", tag, status, message);
                // Every listener gets the failure, including those cases where the message is
                // empty.
                for (AudioPlayer.PlaybackListener listener : listeners) {
                    listener.onTrackFailed(tag, dispatchStatus, message);
                }
            }
        });
    }
}
