package app.audio.player;

import com.dorvinia.audio.player.bean.PlayingData;

public class ResumeTask implements Runnable {
    public final StreamingMediaPlayer player;
    @Override
    public void run() {
        // Marked resumed before notifying. Without playing data the reported server size is 0.
        player.setResumed(true);
        PlayingData playingData = player.playingData;
        StreamingMediaPlayer.notifyState(player, player.state, playingData != null ? playingData.serverSize : 0);
    }

    public ResumeTask(StreamingMediaPlayer player) {
        this.player = player;
    }
}
