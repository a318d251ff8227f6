/*
 * Pages horizontally between sticker panels by keeping three StickerPanelView instances side by
 * side and sliding them by offsetX. Dragging moves offsetX through SwipeGestureListener. On finger
 * up, dispatchTouchEvent picks a target of -width, 0 or +width, rotates the three views so the
 * incoming page becomes the middle one, and animates the rest of the way with a Scroller.
 * layoutPages both places the views and advances that animation, reposting itself until the
 * Scroller finishes, then reports any pending settled page. The keyboard's transition flag blocks
 * gesture input while an animation runs.
 */
package com.valnezo.store.keyboard.panel;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.valnezo.store.ui.model.PanelData;
import com.valnezo.store.widget.DTStoreKeyboard;
import com.valnezo.store.widget.PanelHost;

public class SwipePageView extends ViewGroup {
    public final DTStoreKeyboard panel;
    public final GestureDetector gestureDetector;
    public final Scroller scroller;

    /**
     * Roles rotate: the same three views are swapped between left, middle and right as pages
     * change, never recreated.
     */
    public StickerPanelView pageMiddle, pageLeft, pageRight;

    public PageListener listener;
    /**
     * True means there is no page on that side, because setPages sets each from a null neighbor;
     * drags and flings toward that side are then blocked.
     */
    public boolean prevEnabled = true, nextEnabled = true;
    /**
     * offsetX is the middle page's left edge relative to this view, 0 when centered; flingVelocity
     * is written by the gesture listener.
     */
    public float flingVelocity = 0, offsetX = 0;
    /**
     * Added to the Scroller's current x when offsetX is read back during an animation.
     */
    public int pendingOffset = 0;
    public boolean shiftLeft = false, shiftRight = false;

    /**
     * -1 means no settled page is waiting to be reported.
     */
    public int pendingIndex = -1, pendingPosition = -1;

    public SwipePageView(Activity activity, DTStoreKeyboard panel, PanelHost host) {
        super(activity);
        this.panel = panel;
        pageLeft = new StickerPanelView(activity, host);
        pageRight = new StickerPanelView(activity, host);
        pageMiddle = new StickerPanelView(activity, host);
        addView(pageLeft);
        addView(pageRight);
        // The middle page is added last, so as the last child it draws above the others.
        addView(pageMiddle);

        scroller = new Scroller(activity);
        SwipeGestureListener gestureListener = new SwipeGestureListener(this);
        gestureDetector = new GestureDetector(activity, gestureListener);
    }

    public static float getOffsetX(SwipePageView view) {
        return view.offsetX;
    }

    public static float setFlingVelocity(SwipePageView view, float velocity) {
        view.flingVelocity = velocity;
        return velocity;
    }

    public static float setOffsetX(SwipePageView view, float offset) {
        view.offsetX = offset;
        return offset;
    }

    public static void layoutPagesOf(SwipePageView view) {
        view.layoutPages();
    }

    private void layoutPages() {
        int w = getWidth();
        int h = getHeight();

        // While an animation runs, the Scroller drives offsetX; otherwise the value set by
        // dragging is used as is.
        if (scroller.computeScrollOffset()) {
            offsetX = pendingOffset + scroller.getCurrX();
        }

        // Pages sit one width apart; with w = 1000 and offsetX = -300, left spans -1300..-300,
        // middle -300..700 and right 700..1700.
        pageLeft.layout(Math.round(offsetX - w), 0, Math.round(offsetX), h);
        pageMiddle.layout(Math.round(offsetX), 0, Math.round(offsetX + w), h);
        pageRight.layout(Math.round(offsetX + w), 0, Math.round(offsetX + w * 2), h);

        if (!scroller.isFinished()) {
            // Once the offset turns positive mid-animation, a pending shift rotates the views one
            // step and moves offsetX and pendingOffset by a width, so the pages stay where they
            // were on screen.
            if (offsetX > 0) {
                if (shiftLeft) {
                    shiftLeft = false;
                    StickerPanelView temp = pageRight;
                    pageRight = pageMiddle;
                    pageMiddle = pageLeft;
                    pageLeft = temp;
                    offsetX -= w;
                    pendingOffset = -w;
                } else if (shiftRight) {
                    shiftRight = false;
                    StickerPanelView temp = pageLeft;
                    pageLeft = pageMiddle;
                    pageMiddle = pageRight;
                    pageRight = temp;
                    offsetX += w;
                    pendingOffset = w;
                }
            }
            // Reposting the layout drives the animation frame by frame until the Scroller
            // finishes.
            post(this::refreshLayout);
        } else {
            if (flingVelocity != 0) {
                flingVelocity = 0;
            }
            // Cleared once the animation ends, so the next drag starts from a plain offset.
            pendingOffset = 0;
            // The settled page is reported once and then cleared.
            if (pendingIndex >= 0 && listener != null) {
                listener.onPageSettled(pendingIndex, pendingPosition);
                pendingIndex = pendingPosition = -1;
            }
        }
    }

    private void refreshLayout() {
        layoutPages();
        invalidate();
    }

    public void setLeftProgress(float progress) {
        // Values of -2 or less leave the page's popup scale unchanged; the middle and right
        // setters follow the same rule.
        if (progress > -2) {
            pageLeft.setPopupScale(progress);
        }
    }

    public void setProgress(float leftProgress, float middleProgress, float rightProgress) {
        setLeftProgress(leftProgress);
        setMiddleProgress(middleProgress);
        setRightProgress(rightProgress);
    }

    public void setPageListener(PageListener listener) {
        this.listener = listener;
    }

    public void setPages(boolean blocked, int leftIndex, int leftPosition,
                         PanelData left, int middleIndex, int middlePosition,
                         PanelData middle, int rightIndex, int rightPosition,
                         PanelData right) {

        // Sets all three pages' data; only the middle one is left visible, and the flags record
        // which neighbors are missing.
        pageMiddle.setPage(middleIndex, middlePosition, middle);
        pageLeft.setPage(leftIndex, leftPosition, left);
        pageRight.setPage(rightIndex, rightPosition, right);

        if (blocked) {
            pageMiddle.setVisible(false);
        }

        pageMiddle.setVisible(true);
        pageLeft.setVisible(false);
        pageRight.setVisible(false);
        prevEnabled = left == null;
        nextEnabled = right == null;
    }

    public void setMiddleProgress(float progress) {
        if (progress > -2) {
            pageMiddle.setPopupScale(progress);
        }
    }

    public void setRightProgress(float progress) {
        if (progress > -2) {
            pageRight.setPopupScale(progress);
        }
    }

    public interface PageListener {

        void onPrevPage();

        void onPageSettled(int index, int position);

        void onNextPage();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children see the event first; the swipe detector's result is ORed in afterwards.
        boolean res = super.dispatchTouchEvent(event);

        // A new touch after the animation has ended lifts the transition block.
        if (event.getAction() == MotionEvent.ACTION_DOWN && scroller.isFinished()) {
            panel.setInTransition(false);
        }

        if (!panel.isInTransition()) {
            res |= gestureDetector.onTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int w = getWidth();
                int offset = Math.round(offsetX);
                int target = 0, distance = 0, duration = 0;
                // A fling faster than half a width per second toward an existing page wins over
                // position; duration is distance × 1300 / velocity ms, so w = 1000, offset 200 and
                // velocity 2000 give distance 800 and 520 ms.
                if (flingVelocity > w / 2.0f && !prevEnabled) {
                    target = w;
                    distance = target - offset;
                    duration = Math.round(Math.abs(distance) * 1300.0f / flingVelocity);
                } else if (flingVelocity < -w / 2.0f && !nextEnabled) {
                    target = -w;
                    distance = target - offset;
                    duration = Math.round(-Math.abs(distance) * 1300.0f / flingVelocity);
                } else {
                    // Without a qualifying fling the offset snaps to the nearest page: an offset
                    // in (-w/2, w/2] returns to 0, anything beyond moves a full width. With w =
                    // 1000 and offsetX = 600 the target is 1000, the distance 400 and the duration
                    // 400 ms.
                    if (offsetX <= w / 2.0f && offsetX > -w / 2.0f) {
                        target = 0;
                    } else if (offsetX <= -w / 2.0f) {
                        target = -w;
                    } else {
                        target = w;
                    }
                    distance = target - offset;
                    duration = Math.round(Math.abs(distance) * 1000.0f / w);
                }

                // Moving to the previous page rotates the left view into the middle and subtracts
                // a width from the offset so nothing jumps: 200 becomes -800, and the scroll then
                // covers 800 to reach 0. prevEnabled stays true until setPages supplies a new
                // neighbor.
                if (target == w) {
                    StickerPanelView temp = pageRight;
                    pageRight = pageMiddle;
                    pageMiddle = pageLeft;
                    pageLeft = temp;
                    offset -= w;
                    offsetX = offset;
                    prevEnabled = true;
                    if (listener != null) {
                        listener.onPrevPage();
                    }
                } else if (target == -w) {
                    StickerPanelView temp = pageLeft;
                    pageLeft = pageMiddle;
                    pageMiddle = pageRight;
                    pageRight = temp;
                    offset += w;
                    offsetX = offset;
                    nextEnabled = true;
                    if (listener != null) {
                        listener.onNextPage();
                    }
                }


                // A zero distance skips both the animation and the transition flag.
                if (distance != 0) {
                    scroller.startScroll(offset, 0, distance, 0, duration);
                    // Takes the first Scroller step at once; the keyboard then stays in transition
                    // until a later down arrives after the animation.
                    layoutPages();
                    panel.setInTransition(true);
                }
            }
        }
        return res;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The given bounds are ignored; pages are always placed by offsetX.
        layoutPages();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each page is measured with the specs this view received, then super.onMeasure sizes the
        // pager itself from the same specs.
        pageLeft.measure(widthMeasureSpec, heightMeasureSpec);
        pageMiddle.measure(widthMeasureSpec, heightMeasureSpec);
        pageRight.measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
