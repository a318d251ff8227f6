/*
 * Lets a controller pause playback; both nested listener interfaces declare no methods.
 */
package app.audio.player;

public interface PlaybackController {

    public static interface EventListener {

    }

    public static interface StateListener {
    }

    public abstract void pause();
}
