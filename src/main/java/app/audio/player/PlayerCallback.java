package app.audio.player;

/**
 * Has no methods. BasePlayer and PlayerManager cast it to AudioManager2.
 */
public interface PlayerCallback {
}
