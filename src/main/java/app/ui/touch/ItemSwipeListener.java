/*
 * Callback for a list item swiped away, given its ViewHolder and the swipe direction.
 */
package app.ui.touch;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemSwipeListener {
    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction);
}
