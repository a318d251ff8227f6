/*
 * One method returning the label string for the implementing object.
 */
package ui.picker.label;

public interface WheelLabelProvider {

    String getLabel();
}
