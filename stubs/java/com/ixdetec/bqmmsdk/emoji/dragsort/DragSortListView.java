// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.ixdetec.bqmmsdk.emoji.dragsort;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

/** A list whose rows are moved by a long press and a drag to the target row. */
public class DragSortListView extends ListView {
    public interface DropListener {
        void drop(int from, int to);
    }

    public DropListener dropListener;
    public int dragFrom = AdapterView.INVALID_POSITION;

    public DragSortListView(Context context) {
        super(context);
        setOnItemLongClickListener((parent, view, position, id) -> {
            dragFrom = position;
            return true;
        });
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom != AdapterView.INVALID_POSITION) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP) {
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                int from = dragFrom;
                dragFrom = AdapterView.INVALID_POSITION;
                if (to != AdapterView.INVALID_POSITION && to != from && dropListener != null) {
                    dropListener.drop(from - getHeaderViewsCount(), to - getHeaderViewsCount());
                }
                return true;
            } else if (action == MotionEvent.ACTION_CANCEL) {
                dragFrom = AdapterView.INVALID_POSITION;
            } else if (action == MotionEvent.ACTION_MOVE) {
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
