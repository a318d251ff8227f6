package ui.picker.listener;

/**
 * Callback told the index of the item selected on a wheel.
 */
public interface WheelSelectionListener {

    void onItemSelected(int index);
}
