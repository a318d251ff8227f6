package com.velmero.common.ui.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.ui.wheel.adapter.WheelAdapter;
import app.ui.wheel.gesture.WheelFlingListener;
import app.ui.wheel.gesture.WheelScrollListener;
import app.ui.wheel.label.WheelLabelProvider;
import app.ui.wheel.scroll.WheelMessageHandler;
import app.ui.wheel.scroll.WheelSettleTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Vertical picker wheel: shows the adapter's items in rows, the centre row highlighted between two
 * divider lines. Dragging scrolls it, a fling keeps it turning (WheelFlingTask), and on release it
 * settles on the nearest row (WheelSettleTask) and reports that index to the item-selected
 * listener. With cyclic set the items repeat endlessly; otherwise the wheel stops at the first and
 * last item.
 *
 * The scroll position is totalScrollY pixels away from the row of initPosition, which
 * setCurrentItem sets; the scroll tasks run on executor and talk to the view through the
 * messages of WheelMessageHandler.
 */
public class WheelView extends View {

    public enum ACTION {
        /** Settling after the finger let go without a fling. */
        DRAG,
        /** Settling after a fling has run out. */
        FLING
    }

    /** One daemon thread runs the scroll tasks of every wheel. */
    private static final ScheduledExecutorService SCROLL_EXECUTOR =
            Executors.newSingleThreadScheduledExecutor(runnable -> {
                Thread thread = new Thread(runnable, "WheelView-scroll");
                thread.setDaemon(true);
                return thread;
            });

    /** Rows shown at once; odd, so one row sits in the centre. */
    private static final int VISIBLE_ITEMS = 5;
    private static final float LINE_SPACING = 2.2F;

    public final ScheduledExecutorService executor = SCROLL_EXECUTOR;
    public ScheduledFuture<?> future;
    public WheelScrollListener itemSelectedListener;
    public boolean isLoop = true;

    private final Handler handler = new WheelMessageHandler(this);
    private final GestureDetector gestureDetector;
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);

    private WheelAdapter adapter;
    private volatile int totalScrollY;
    private int initPosition;
    private float itemHeight;
    private float lastTouchY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17F, getResources().getDisplayMetrics());
        paintCenterText.setTextSize(textSize);
        paintCenterText.setColor(0xFF333333);
        paintCenterText.setTypeface(Typeface.DEFAULT_BOLD);
        paintCenterText.setTextAlign(Paint.Align.CENTER);
        paintOuterText.setTextSize(textSize);
        paintOuterText.setColor(0xFFAAAAAA);
        paintOuterText.setTextAlign(Paint.Align.CENTER);
        paintDivider.setColor(0xFFE5E5E5);
        paintDivider.setStrokeWidth(Math.max(1F, getResources().getDisplayMetrics().density));
        Paint.FontMetrics metrics = paintCenterText.getFontMetrics();
        itemHeight = Math.round((metrics.descent - metrics.ascent) * LINE_SPACING);
        gestureDetector = new GestureDetector(context, new WheelFlingListener(this));
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
        invalidate();
    }

    public void setOnItemSelectedListener(WheelScrollListener listener) {
        itemSelectedListener = listener;
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * Keeps the scroll position, so the same index stays selected where the new items reach it;
     * getCurrentItem clamps it otherwise.
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * Index of the item in the centre row, from the scroll position rounded to the nearest row.
     */
    public int getCurrentItem() {
        int count = getItemsCount();
        int index = initPosition + (itemHeight > 0 ? Math.round(totalScrollY / itemHeight) : 0);
        if (count <= 0) {
            return Math.max(index, 0);
        }
        if (isLoop) {
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(index, count - 1));
    }

    /**
     * Moves the wheel to index at once, without notifying the listener.
     */
    public void setCurrentItem(int index) {
        cancelFuture();
        int count = getItemsCount();
        initPosition = count > 0 ? Math.max(0, Math.min(index, count - 1)) : Math.max(index, 0);
        totalScrollY = 0;
        invalidate();
    }

    public int getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(int totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    /**
     * The scroll tasks post their redraw/settle/selected messages here.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    /**
     * Settles the wheel on the nearest row, then the listener hears of the selection.
     */
    public void smoothScroll(ACTION action) {
        cancelFuture();
        if (itemHeight <= 0) {
            return;
        }
        if (!isLoop) {
            // The settle task stops at the ends, so a wheel flung past one is put back on it first.
            int top = (int) (-initPosition * itemHeight);
            int bottom = (int) ((getItemsCount() - 1 - initPosition) * itemHeight);
            totalScrollY = Math.max(top, Math.min(totalScrollY, Math.max(top, bottom)));
        }
        int offset = (int) (((totalScrollY % itemHeight) + itemHeight) % itemHeight);
        int distance = offset > itemHeight / 2 ? (int) (itemHeight - offset) : -offset;
        future = executor.scheduleWithFixedDelay(new WheelSettleTask(this, distance), 0L, 10L, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2F;
        float centerX = getWidth() / 2F;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintDivider);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintDivider);
        int count = getItemsCount();
        if (count <= 0 || itemHeight <= 0) {
            return;
        }
        int rowsAbove = (int) Math.floor(totalScrollY / itemHeight);
        float shift = totalScrollY - rowsAbove * itemHeight;
        int base = initPosition + rowsAbove;
        int reach = VISIBLE_ITEMS / 2 + 1;
        Paint.FontMetrics metrics = paintCenterText.getFontMetrics();
        float baseline = -(metrics.ascent + metrics.descent) / 2;
        for (int row = -reach; row <= reach + 1; row++) {
            int index = base + row;
            if (isLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float rowCenter = centerY + row * itemHeight - shift;
            float distance = Math.abs(rowCenter - centerY);
            Paint paint = distance < itemHeight / 2 ? paintCenterText : paintOuterText;
            // Rows fade towards the top and bottom edges.
            float fade = 1F - Math.min(1F, distance / (itemHeight * (reach + 0.5F)));
            paint.setAlpha((int) (255 * (0.25F + 0.75F * fade)));
            canvas.drawText(getLabel(adapter.getItem(index)), centerX, rowCenter + baseline, paint);
        }
    }

    private String getLabel(Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof WheelLabelProvider) {
            return ((WheelLabelProvider) item).getLabel();
        }
        return item.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastTouchY = event.getRawY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastTouchY - event.getRawY();
                lastTouchY = event.getRawY();
                int scrollY = totalScrollY + (int) dy;
                if (!isLoop) {
                    int top = (int) (-initPosition * itemHeight);
                    int bottom = (int) ((getItemsCount() - 1 - initPosition) * itemHeight);
                    scrollY = Math.max(top, Math.min(scrollY, Math.max(top, bottom)));
                }
                totalScrollY = scrollY;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // A fling has already started its own task, which settles when it runs out.
                if (!flung) {
                    smoothScroll(ACTION.DRAG);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
