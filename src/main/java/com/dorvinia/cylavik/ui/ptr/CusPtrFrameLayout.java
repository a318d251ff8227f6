/*
 * Pull-to-refresh layout that tracks whether a child has asked parents not to intercept touches
 * and whether a swipe is marked active. While a swipe is active, it sends events through
 * dispatchTouchEventSupper instead of the parent's own dispatch. A GestureDetector fed from both
 * touch methods claims each down event, because only onDown returns true.
 */
package com.dorvinia.cylavik.ui.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class CusPtrFrameLayout extends PtrFrameLayout {
	public boolean disallowInterceptTouch = false;
	/**
	 * Public field that this class only clears at the end of a gesture, so any code that sets it
	 * true lives outside this class.
	 */
	public boolean swipeActive = false;
	public GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
		@Override
		public boolean onDown(MotionEvent event) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent event) {

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			float dx_start = e1.getX();
			float dx_final = e2.getX();

			float dy_start = e1.getY();
			float dy_final = e2.getY();
			// 判断边界，左边界，右边界，上边界，下边界
			if (dx_start - dx_final > 0 && Math.abs(distanceX) > 0) {
				return false;
			} else if (dx_final - dx_start > 0 && Math.abs(distanceX) > 0) {
				return false;
			} else if (dy_start - dy_final > 0 && Math.abs(distanceY) > 0) {
				return false;
			} else if (dy_final - dy_start > 0 && Math.abs(distanceY) > 0) {
				return false;
			} else {
				return false;
			}
		}

		@Override
		public void onShowPress(MotionEvent event) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			return false;
		}

	};
	/**
	 * Field initializers run after the super constructor, so getContext() already returns the
	 * constructor's context here.
	 */
	public GestureDetector gestureDetector = new GestureDetector(getContext(), gestureListener);

	public CusPtrFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CusPtrFrameLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Both flags are cleared on ACTION_UP or ACTION_CANCEL so the next gesture starts with neither set.
		if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
			swipeActive = false;
			disallowInterceptTouch = false;
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			swipeActive = false;
			disallowInterceptTouch = false;
			return super.dispatchTouchEvent(ev);
		}
		
		// Here the detector returns true only through onDown, so this branch covers the down event
		// when both flags are already set.
		if (gestureDetector.onTouchEvent(ev) && disallowInterceptTouch && swipeActive) {
			return dispatchTouchEventSupper(ev);
		}
		if (swipeActive) {
			return dispatchTouchEventSupper(ev);
		}
		
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {	
		// Returning the detector's result claims the down event, so later events of the gesture
		// keep coming here; super.onTouchEvent is never called.
		return gestureDetector.onTouchEvent(event);
	}
	
	@Override
	public void requestDisallowInterceptTouchEvent(boolean b) {
		// Recorded before forwarding so dispatchTouchEvent can test it on the rest of the gesture.
		disallowInterceptTouch = b;
		super.requestDisallowInterceptTouchEvent(b);
	}
}
