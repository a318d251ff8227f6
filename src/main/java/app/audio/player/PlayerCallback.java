package app.audio.player;

/**
 * Has no methods. BasePlayer and PlayerManager cast it to PlaybackManager.
 */
public interface PlayerCallback {
}
