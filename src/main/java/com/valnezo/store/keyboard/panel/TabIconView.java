/*
 * Draws a tab: a background filling the view in the normal or selected colour, then a square icon
 * centred in it. The icon is loaded from an asset or as an ImageDrawable by key, or is set
 * directly. colorProvider is static and shared by every instance; when none is set, no background
 * is drawn. Animated drawables reach the view through IconCallback.
 */
package com.valnezo.store.keyboard.panel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.valnezo.sdk.image.DimensionUtils;
import com.valnezo.sdk.image.ImageDrawable;
import com.valnezo.sdk.widget.drawable.AssetDrawable;

import java.lang.ref.WeakReference;

public class TabIconView extends View {
    public interface TabColors {
        int getNormalColor();
        int getSelectedColor();
    }
    
    public static TabColors colorProvider;
    
    public final float iconSize;
    
    public final Paint paint = new Paint();
    public Drawable iconDrawable;
    public int offsetY = 0;
    public int offsetX = 0;

    /**
     * Records where iconDrawable came from; setIcon checks it before reloading.
     */
    public boolean fromResource = true;
    public String iconKey;
    
    public static void setColorProvider(TabColors colorProvider) {
        TabIconView.colorProvider = colorProvider;
    }

    public void setDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
        fromResource = false;
        iconKey = null;
    }

    /**
     * The early-return checks compare against the current source, not the requested one. An
     * ImageDrawable is kept only when the key matches and it is not using its alternate image;
     * otherwise its animation is stopped before it is replaced. A drawable given through
     * setDrawable is always replaced.
     */
    public void setIcon(boolean fromResource, String key) {
        // skip reloading when the same icon is already shown
        if (iconDrawable != null) {
            if (this.fromResource) {
                if (TextUtils.equals(key, iconKey)) {
                    return;
                }
            } else if (iconDrawable instanceof ImageDrawable) {
                ImageDrawable imageDrawable = (ImageDrawable) iconDrawable;

                if (TextUtils.equals(key, iconKey) && !imageDrawable.isUsingAlt()) {
                    return;
                }
                imageDrawable.setAnimating(false);
            }
        }

        if (fromResource) {
            iconKey = key;
            iconDrawable = AssetDrawable.load(getContext(), key);
        } else {
            iconKey = key;
            this.iconDrawable = ImageDrawable.create(key, getResources(), true, null, true, null, null);
            // Lets the animated drawable ask this view to redraw.
            iconDrawable.setCallback(new IconCallback(this));
        }
        this.fromResource = fromResource;
    }
    
    public TabIconView(Context context) {
        super(context);
        
        iconSize = DimensionUtils.toPixels(context, 28);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (colorProvider != null) {
            paint.setColor(isSelected() ? colorProvider.getSelectedColor() : colorProvider.getNormalColor());
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
        int intIconSize = Math.round(iconSize);
        
        // Expects setIcon or setDrawable to have run first; the canvas is translated so the icon's
        // bounds can stay at the origin.
        canvas.save();
        canvas.translate(offsetX, offsetY);
        iconDrawable.setBounds(0, 0, intIconSize, intIconSize);
        iconDrawable.draw(canvas);
        canvas.restore();
    }
    
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            // Recomputed only when the bounds change. For example, a 100x60 view with a 42 px icon
            // gives offsetX 29 and offsetY 9.
            offsetY = Math.round((b - t - iconSize) / 2.0f);
            offsetX = Math.round((r - l - iconSize) / 2);
        }
    }

    // Holds the view weakly so the drawable does not keep it alive.
    public static class IconCallback implements Drawable.Callback {
        public final WeakReference<TabIconView> viewRef;

        public IconCallback(TabIconView view) {
            viewRef = new WeakReference<TabIconView>(view);
        }

        @Override
        public void invalidateDrawable(Drawable who) {
            // The request is dropped once the view has been collected.
            final TabIconView view = viewRef.get();
            if (view != null) {
                view.invalidate();
            }
        }

        /**
         * Schedule and unschedule requests are ignored; only invalidation reaches the view.
         */
        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
        }
    }
}
