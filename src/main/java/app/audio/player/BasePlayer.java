/*
 * Abstract base for audio players that run as a thread and each own a NativeMediaPlayer, which is
 * handed this object as its event sink. Subclasses supply preparing, playing, seeking and position
 * and duration queries, while the base keeps the shared fields and the state machine. Each state
 * change goes through setState, which logs, works out a position to report and forwards event 4 to
 * the callback through notifyListener. A repeated state is not sent, and neither is the move from
 * 6 to 1.
 */
package app.audio.player;

import android.content.Context;

import app.util.StringUtils;
import app.log.Logger;

/**
 * BasePlayer 播放器的基类
 */
public abstract class BasePlayer extends Thread implements NativeMediaPlayer.PlayerEventSink {
    /**
     * Numeric player state. setState compares against it to drop repeats, and getPlaybackPosition
     * returns 0 while it is 2 or 3.
     */
    public int state;
    public float speed = 1f;
    public int sessionId;
    public String url;
    public String tag;

    public PlaybackController.StateListener stateListener;
    public PlaybackController.EventListener eventListener;
    public int priority;

    public NativeMediaPlayer mediaPlayer;
    public final PlayerCallback callback;

    public int startPosition = 0;
    public boolean released = false;


    /**
     * setState(3) runs while callback is still unassigned, so the move from the default 0 to 3 is
     * recorded but notifyListener sends nothing.
     */
    public BasePlayer(Context ctx, String url, String tag, int sessionId, int priority, PlayerCallback callback) {
        super("Aplayer");
        setState(3);
        stateListener = new PlaybackController.StateListener() {};
        eventListener = new PlaybackController.EventListener() {};
        startPosition = 0;
        this.tag = tag;
        this.url = url;
        this.priority = priority;
        this.sessionId = sessionId;
        this.callback = callback;

        mediaPlayer = new NativeMediaPlayer(this);
        mediaPlayer.stateListener = stateListener;
        mediaPlayer.eventListener = eventListener;

        try {
            if (!StringUtils.isNullOrEmpty(url)) {
                String[] items = url.split(",");
                if (items != null && items.length > 1) {
                    String fileUrl = items[1];
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 准备播放器
     *
     * @return 是否准备成功
     */
    public abstract boolean prepare();

    /**
     * 开始播放
     */
    public abstract void begin();

    public abstract void play();

    /**
     * resume of pause
     */
    public abstract void resumePlayback();

    public abstract long seekTo(int ms);

    public abstract boolean checkBufferRange(long start, long end);

    /**
     * 释放播放器
     */
    public void release() {
    }

    public abstract void setController(PlaybackController controller);

    /**
     * Reads the position straight from the native handle while holding the native player's
     * monitor, the same one PlayerManager.setVolume takes. Returns 0 when there is no native
     * player, the state is 2 or 3, checkState rejects the native state, the handle is 0, or a call
     * throws.
     */
    public long getPlaybackPosition() {
        long retval = 0L;
        try {
            if (mediaPlayer != null && state != 3 && state != 2) {
                NativeMediaPlayer player = mediaPlayer;
                synchronized (player) {
                    int position = 0;
                    if (NativeMediaPlayer.ErrorCodeMapper.checkState("getCurrentPosition", player.state)) {
                        try {
                            if (player.handle != 0L) {
                                position = (int) player.getMediaPosition(player.handle);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    retval = position;
                }
            }
        } catch (Exception e) {

        }
        return retval;
    }

    public abstract long getCurrentPosition();

    /**
     * 获取时长
     */
    public abstract long getDuration();

    public abstract long getBufferedDuration();

    public abstract long getBufferPosition();

    public abstract boolean isPaused();

    public abstract boolean isActive();

    public abstract void pause() ;

    /**
     * The position is measured before the duplicate check, so even a repeated state writes a log
     * line. Example: pos 59500 with duration 60000 gives 60500 >= 60000, so the reported position
     * becomes 0.
     */
    public void setState(int state) {
        long pos = getCurrentPosition();
        long duration = getDuration();
        Logger.infof("set stat = %s, state = %s curPos = %s, duration = %s, mediaState = %s", state, this.state, pos, duration, mediaPlayer != null ? Integer.valueOf(mediaPlayer.state) : "UnInit");
        // 距离结尾不足1秒或已播放完成时, 上报的位置为0
        if ((pos + 1000) >= duration || mediaPlayer.state == 7) {
            pos = 0;
        }

        if (this.state == state) {
            return;
        }

        boolean notifyState = true;
        // 从状态6转到状态1时不发送通知
        if (this.state == 6 && state == 1) {
            notifyState = false;
        }

        // The new state is stored even when the notification is suppressed, so a later repeat of 1
        // is dropped by the check above.
        this.state = state;
        // 发送状态回调
        if (notifyState) {
            // Event 4 reaches PlaybackManager.onPlayerEvent, which passes the state and position to
            // the streaming player.
            notifyListener(4, state, pos);
        }
    }

    /**
     * callback must be a PlaybackManager; any other PlayerCallback throws ClassCastException here.
     */
    public void notifyListener(int what, int arg1, Object obj) {
        if (callback != null) {
            ((PlaybackManager) callback).onPlayerEvent(what, arg1, obj);
        }
    }
}
