package app.audio.player;

import com.dorvinia.audio.player.bean.PlayingData;

public class ResumeTask implements Runnable {
    public final StreamingMediaPlayer player;
    @Override
    public void run() {
        // Released as a media error, so the retry count is kept, then played again from the saved
        // position. Without playing data the play mode is 0.
        player.releaseMediaPlayer(true);
        PlayingData playingData = player.playingData;
        StreamingMediaPlayer.startPlaybackIfUrl(player, player.position, playingData != null ? playingData.serverSize : 0);
    }

    public ResumeTask(StreamingMediaPlayer player) {
        this.player = player;
    }
}
