/*
 * Declares an empty interface; implementing it requires no methods.
 */
package app.audio.player;

public interface PlaybackObserver {
}
