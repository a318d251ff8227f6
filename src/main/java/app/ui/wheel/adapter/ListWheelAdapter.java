/*
 * Serves a list through WheelAdapter, returning items by index and the list size as the count.
 */
package app.ui.wheel.adapter;

import java.util.List;

/**
 * The simple List wheel adapter
 */
public class ListWheelAdapter<T> implements WheelAdapter {

    public List<T> items;

    public ListWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public Object getItem(int index) {
        // An out-of-range index, such as -1 or 3 on a three-item list, returns an empty string
        // instead of throwing.
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return "";
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

}
