/*
 * A grid that, once startDrag has been called, tells a listener which cell lies under the finger
 * as it moves. ACTION_DOWN records the touch point and pointer and the cell under it. ACTION_MOVE
 * reports each change of cell while dragging is on. ACTION_UP or ACTION_CANCEL ends the drag and
 * reports -1. onMeasure lets the grid take the full height of all its rows.
 */
package com.ixdetec.bqmmsdk.emoji;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.GridView;

public class EmojiGridView extends GridView {
	public interface OnPositionChangedListener {
		void onPositionChanged(int position);
	}

	public EmojiGridView(Context context) {
		super(context);
	}

	/**
	 * Stops ancestors from intercepting the current gesture so move events keep arriving here. It
	 * also turns on dragging, which ACTION_MOVE needs before it reports any cell change. It does
	 * nothing when dragEnabled is false.
	 */
	public void startDrag(int pos) {
		if (!isDragEnabled()) {
			return;
		}

		this.requestDisallowInterceptTouchEvent(true);

		dragging = true;
	}

	public void setOnPositionChangedListener(OnPositionChangedListener listener) {
		this.listener = listener;
	}

	public boolean isDragEnabled() {
		return dragEnabled;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's size bits. With AT_MOST,
		// GridView measures the height of every row instead of a bounded viewport.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				touchX = (int) ev.getX();
				touchY = (int) ev.getY();
				pointerId = ev.getPointerId(0);
				if (isEnabled()) {
					// Lays children out first so pointToPosition hit-tests against their current
					// positions.
					layoutChildren();
					lastPosition = pointToPosition(touchX, touchY);
				} else {
					if (!isEnabled()) {
						return false;
					}
				}
			}
			break;
			case MotionEvent.ACTION_MOVE: {
				// pointerId stays -1 until an ACTION_DOWN has been seen, so moves without a
				// preceding down are ignored.
				if (pointerId != -1) {
					touchX = (int) ev.getX();
					touchY = (int) ev.getY();
					int position = pointToPosition(touchX, touchY);
					// pointToPosition gives -1 between or outside cells, so the listener can also
					// receive -1 mid-drag when the finger leaves the cells.
					if (dragging && position != lastPosition) {
						lastPosition = position;
						if (listener != null) {
							listener.onPositionChanged(position);
						}
					}
				}
			}
			break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				resetDrag();
			}
			break;
		}

		// The event still reaches GridView, so normal scrolling and clicks keep working alongside
		// the drag tracking.
		return super.onTouchEvent(ev);
	}

	private void resetDrag() {
		dragging = false;
		if (listener != null) {
			// -1 tells the listener the drag is over.
			listener.onPositionChanged(-1);
		}
	}

	public int touchX = -1;
	public int touchY = -1;
	public int lastPosition;
	public boolean dragging = false;
	public int pointerId = -1;
	public OnPositionChangedListener listener;
	public boolean dragEnabled = true;
}
