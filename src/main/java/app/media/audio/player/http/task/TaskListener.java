package app.media.audio.player.http.task;

/**
 * Listener handed to TaskSubmitter.submitTask with each download task; OnlinePlayer is the one
 * that submits.
 */
public interface TaskListener {
}
