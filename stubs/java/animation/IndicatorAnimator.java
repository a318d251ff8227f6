package animation;

/**
 * Stand-in for the animation library that the loading indicators reach under this package: an
 * animation that can be started and cancelled.
 */
public abstract class IndicatorAnimator {
    public abstract void start();

    public abstract void cancel();
}
