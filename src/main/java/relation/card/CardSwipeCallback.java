/*
 * Callback for swipe-card gestures: swipe start, a finished swipe with its item and direction, and
 * in-progress movement with a rate.
 */
package relation.card;

import androidx.recyclerview.widget.RecyclerView;

public interface CardSwipeCallback<T> {

    void onSwipeStart();

    void onItemSwiped(RecyclerView.ViewHolder viewHolder, T t, int direction);

    void onItemMoved(RecyclerView.ViewHolder viewHolder, float moveRate, int direction);
}
