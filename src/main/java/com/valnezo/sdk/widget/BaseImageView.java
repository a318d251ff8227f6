/*
 * A View that shows one remote image as its background drawable, built by ImageDrawable.create
 * from a URL plus optional loading and error placeholders. load swaps in a new drawable unless the
 * same URL is already usable, records the size that onMeasure reports, and bumps a request
 * counter. getState derives LOADING, READY or FAILED from the current drawable, and the attach and
 * detach callbacks start and stop its animation. Placeholders must be set before load, because
 * load reads them when it creates the drawable.
 */
package com.valnezo.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.valnezo.sdk.image.ImageDrawable;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.sdk.visible.status.LoadStateHolder;

public class BaseImageView extends View implements LoadStateHolder {
    public Drawable placeholder;
    public Drawable errorPlaceholder;
    /**
     * Every load call increments this, including calls that return early, so a caller can compare
     * getRequestId before and after to see whether another load happened.
     */
    public long requestId = Long.MIN_VALUE;
    /**
     * These flags record that a setter ran, so setting a null placeholder on purpose reaches
     * create as set, unlike never calling the setter.
     */
    public boolean placeholderSet = false;
    public boolean errorSet = false;
    public ImageDrawable imageDrawable;
    public String currentUrl;
    /**
     * Both stay -1 until load runs; onMeasure forces these sizes only once both are zero or more.
     */
    public int requestedWidth = -1;
    public int requestedHeight = -1;

    public boolean attached = false;

    public BaseImageView(Context context) {
        this(context, null);
    }

    /**
     * 在 XML 中使用 BaseImageView
     */
    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlaceholder(Drawable placeholder) {
        placeholderSet = true;
        this.placeholder = placeholder;
    }

    public void load(String url, int width, int height, DTOutcomeListener listener) {
        // Shorthand for a load with no corner radius and no square crop.
        load(url, width, height, 0, false, listener);
    }

    /**
     * 开始加载一张图片，成功或者失败的通知会通过 DTOutcomeListener 回调发出。 DTOutcomeListener
     * 参数可以传递 null，表示不需要事件回调。
     */
    public void load(
            String url, int width, int height, int radius, boolean cropSquare,
            DTOutcomeListener listener) {
        requestId++;

        // The same URL that is READY counts as success; while it is LOADING only a call without a
        // listener returns here, so a listener hears the outcome of the load. Two null URLs count
        // as equal.
        if (TextUtils.equals(currentUrl, url) && getState() != LoadState.FAILED
                && (listener == null || getState() == LoadState.READY)) {
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }

        // Stop the outgoing drawable animating before it is replaced, because onDetachedFromWindow
        // will no longer reach it.
        if (imageDrawable != null) {
            imageDrawable.setAnimating(false);
        }
        currentUrl = url;
        imageDrawable =
                ImageDrawable.create(
                        url, getResources(), placeholderSet, placeholder, errorSet, errorPlaceholder, listener);
        // create can return null; the view then has no background and getState reports LOADING.
        if (imageDrawable != null) {
            imageDrawable.setCornerRadius(radius);
            imageDrawable.setCenterCrop(cropSquare);
        }
        requestedWidth = width;
        requestedHeight = height;
        setBackgroundDrawable(imageDrawable);
    }

    public long getRequestId() {
        return requestId;
    }

    public void setErrorPlaceholder(Drawable errorPlaceholder) {
        errorSet = true;
        this.errorPlaceholder = errorPlaceholder;
    }

    public boolean isAttached() {
        return attached;
    }

    /**
     * A null drawable, or one not yet loaded, reads as LOADING. isUsingAlt is checked first, so a
     * drawable showing its fallback reads as FAILED even if isLoaded also holds.
     */
    public LoadState getState() {
        if (imageDrawable != null) {
            if (imageDrawable.isUsingAlt()) {
                return LoadState.FAILED;
            }
            if (imageDrawable.isLoaded()) {
                return LoadState.READY;
            }
        }
        return LoadState.LOADING;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;

        if (imageDrawable != null) {
            imageDrawable.setAnimating(true);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;

        if (imageDrawable != null) {
            imageDrawable.setAnimating(false);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (requestedWidth >= 0 && requestedHeight >= 0) {
            setMeasuredDimension(requestedWidth, requestedHeight);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
