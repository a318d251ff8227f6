package app.audio.player;

import android.content.Context;

import app.util.MainHandler;

/**
 * DelayedPlayer 创建后1.5秒内的开始播放请求会延迟执行
 */
public abstract class DelayedPlayer extends BasePlayer {
    public long createdAt;

    public Runnable stopTask = new Runnable() {
        @Override
        public void run() {
            // Does nothing if the state became 2, 1 or 6 during the delay.
            if (mediaPlayer != null && state != 2 && state != 1 && state != 6) {
                setState(0);
                mediaPlayer.startPlayer();
            }
        }
    };

    public DelayedPlayer(Context ctx, String url, String tag, int sessionId, int priority, PlayerCallback callback) {
        super(ctx, url, tag, sessionId, priority, callback);
        createdAt = System.currentTimeMillis();
    }

    /**
     * The state goes to 0 (playing) at once. Within 1500 ms of creation the native start is delayed
     * for the rest of that time; for example, at 400 ms it runs 1100 ms later. After that it starts
     * at once, but only when sync is true.
     */
    public void stopDelayed(boolean sync) {
        long dtms = System.currentTimeMillis() - createdAt;
        setState(0);
        if (dtms >= 1500L) {
            synchronized (this) {
                if (mediaPlayer != null && sync) {
                    mediaPlayer.startPlayer();
                }
            }
        } else {
            MainHandler.mainHandler.postDelayed(stopTask, 1500L - dtms);
        }
    }
}
