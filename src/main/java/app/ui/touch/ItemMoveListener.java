package app.ui.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Receives drag events for list items.
 */
@SuppressWarnings("unused")
public interface ItemMoveListener {

    /**
     * Called when an item has been dragged over another item.
     *
     * @param from The ViewHolder which is being dragged by the user.
     * @param to   The ViewHolder over which the currently active item is being dragged.
     * @return True if the item has been moved to the position of {@code to}.
     */
    boolean onItemMove(RecyclerView.ViewHolder from, RecyclerView.ViewHolder to);

    /**
     * Called when the {@link RecyclerView.ViewHolder} is cleared after a drag.
     *
     * @param holder The ViewHolder that was dragged.
     */
    void clearView(RecyclerView.ViewHolder holder);
}
