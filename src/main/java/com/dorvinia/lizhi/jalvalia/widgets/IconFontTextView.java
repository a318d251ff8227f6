/*
 * Text view that draws glyphs from an icon font asset, optionally over a circular stroke and a
 * filled disc sized from the view's width. The stroke colour, stroke width, fill colour and press
 * effect come from XML attributes. Disabled views draw at 0.2 alpha, and when the press effect is
 * on, pressed views draw at 0.5.
 */
package com.dorvinia.lizhi.jalvalia.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import com.dorvinia.lizhi.jalvalia.R;

import app.util.AppContext;

public class IconFontTextView extends AppCompatTextView {
  /**
   * Loaded on first construction and then reused by every instance.
   */
  public static Typeface iconTypeface;
  public boolean pressEffectEnabled = true;
  public Paint paint;
  public int strokeColor;
  public int strokeWidth;
  public int fillColor;

  public IconFontTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (iconTypeface == null) {
      iconTypeface = Typeface.createFromAsset(AppContext.context.getAssets(), "iconfont/cylavik.ttf");
    }
    setTypeface(iconTypeface);
    TypedArray style = context.obtainStyledAttributes(attrs, R.styleable.IconFontTextView, defStyleAttr, 0);
    strokeColor = style.getColor(R.styleable.IconFontTextView_if_strokeColor, 0);
    strokeWidth = style.getDimensionPixelSize(R.styleable.IconFontTextView_if_strokeWidth, 0);
    fillColor = style.getColor(R.styleable.IconFontTextView_if_fillColor, 0);
    pressEffectEnabled = style.getBoolean(R.styleable.IconFontTextView_if_enablePressEffect, true);
    style.recycle();
    paint = new Paint();
    paint.setAntiAlias(true);
  }

  @Override
  public void onDraw(Canvas canvas) {
    // Both centre coordinates use the width, so the circles sit centred only in a square view.
    int center = getWidth() / 2;
    if (strokeColor != 0) {
      // With strokeWidth 0 the paint is never switched to STROKE, so strokeColor paints a solid
      // disc instead of a ring.
      if (strokeWidth != 0) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
      }
      paint.setColor(strokeColor);
      if (strokeWidth != -1) {
        // Insetting the radius by half the stroke width keeps the ring inside the view: width 48
        // and stroke 4 give radius 22, whose outer edge reaches 24.
        canvas.drawCircle(center, center, getWidth() / 2 - strokeWidth / 2, paint);
      } else {
        canvas.drawCircle(center, center, getWidth() / 2, paint);
      }
    }
    if (fillColor != 0) {
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(fillColor);
      canvas.drawCircle(center, center, getWidth() / 2, paint);
    }
    // The circles are drawn before super.onDraw so the glyph appears on top of them.
    super.onDraw(canvas);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    setAlpha(enabled ? 1.0f : 0.2f);
  }

  @Override
  public void setPressed(boolean pressed) {
    super.setPressed(pressed);
    // A disabled view keeps the 0.2 alpha from setEnabled instead of taking the press alpha.
    if (!isEnabled()) {
      return;
    }
    if (pressEffectEnabled) {
      setAlpha(pressed ? 0.5f : 1.0f);
    }
  }

  public void setEnablePressEffect(boolean enabled) {
    this.pressEffectEnabled = enabled;
  }

  public void setStrokeColor(@ColorInt int color) {
    // A colour of 0 removes the stroke circle; invalidate makes onDraw repaint with the new value.
    strokeColor = color;
    invalidate();
  }
}
