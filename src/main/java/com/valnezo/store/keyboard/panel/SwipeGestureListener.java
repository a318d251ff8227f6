/*
 * Feeds drag and fling input into a SwipePageView's shared fields under the pager's lock. Flings
 * only record horizontal velocity, which the pager acts on when the finger lifts; scrolls move the
 * page offset and lay out the pages at once.
 */
package com.valnezo.store.keyboard.panel;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final SwipePageView pager;

    public SwipeGestureListener(SwipePageView pager) {
        this.pager = pager;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized (pager) {
            pager.flingVelocity = velocityX;
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        synchronized (pager) {
            // distanceX is the previous x minus the current x, so subtracting moves the offset
            // with the finger. The flags read true when there is no page on that side, so a drag
            // toward a missing page pins the offset at 0: with prevEnabled true, an offset of 30
            // is reset to 0.
            pager.offsetX -= distanceX;
            if (pager.prevEnabled && pager.offsetX > 0) {
                pager.offsetX = 0;
            } else if (pager.nextEnabled && pager.offsetX < 0) {
                pager.offsetX = 0;
            }
        }
        SwipePageView.layoutPagesOf(pager);
        return true;
    }
}
