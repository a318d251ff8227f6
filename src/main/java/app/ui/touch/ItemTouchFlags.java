package app.ui.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Supplies the movement and swipe flags for a ViewHolder.
 */
public interface ItemTouchFlags {

    /**
     * @param recyclerView The RecyclerView the touch handling is attached to.
     * @param viewHolder   The ViewHolder for which the movement information is necessary.
     * @return flags specifying which movements are allowed on this ViewHolder.
     */
    int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    /**
     * @return the swipe directions allowed for this ViewHolder.
     */
    int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
}
