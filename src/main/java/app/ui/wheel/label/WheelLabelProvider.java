package app.ui.wheel.label;

/**
 * Lets an object supply its own text for display in a wheel.
 */
public interface WheelLabelProvider {

    /**
     * The label to display for this object
     */
    String getLabel();

}
