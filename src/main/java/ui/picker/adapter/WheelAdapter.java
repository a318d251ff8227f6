/*
 * Indexed item source for a wheel: a count and one item per index.
 */
package ui.picker.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);
}
