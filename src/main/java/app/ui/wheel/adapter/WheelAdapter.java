/*
 * Supplies the wheel with items by index and their count.
 */
package app.ui.wheel.adapter;

/**
 * Wheel adapter
 */
public interface WheelAdapter<T> {

    T getItem(int index);

    int getItemsCount();

}
