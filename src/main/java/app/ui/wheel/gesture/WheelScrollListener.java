package app.ui.wheel.gesture;

/**
 * Receives the index of the item the wheel stopped on.
 */
public interface WheelScrollListener {

    /**
     * Notifies when wheel stops scrolling
     */
    void onWheelScrolled(int position);
}
