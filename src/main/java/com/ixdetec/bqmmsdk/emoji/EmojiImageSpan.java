/*
 * An ImageSpan that can be hidden, so nothing is drawn, and that centres its drawable vertically
 * within the line box. getSize reports font metrics centred on the drawable so the line height
 * fits the image rather than the font alone.
 */
package com.ixdetec.bqmmsdk.emoji;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class EmojiImageSpan extends ImageSpan {

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		if (hidden) {
			return;
		}

		Drawable drawable = getDrawable();
		canvas.save();
		// Centres the image in the line. For example, top 10, bottom 50 and an image 20 high give
		// (40 - 20) / 2 + 10 = 20.
		int transY = bottom - top - drawable.getBounds().bottom;
		transY = transY / 2 + top;
		canvas.translate(x, transY);
		drawable.draw(canvas);
		canvas.restore();
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		Rect rect = d.getBounds();

		// Metrics reach a quarter of the font height above and below the drawable's centre,
		// measured from its top. For example, a 40 px image and 20 px font give centerY 20 and
		// imgH 5, so ascent is -25 and descent is 15. The width reported is the drawable's right
		// bound.
		if (fm != null) {
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = rect.bottom - rect.top;

			int centerY = drHeight / 2;
			int imgH = fontHeight / 4;
			int top = centerY - imgH;
			int bottom = centerY + imgH;

			fm.ascent = -bottom;
			fm.top = -bottom;
			fm.bottom = top;
			fm.descent = top;
		}

		return rect.right;
	}

	public EmojiImageSpan(Drawable b) {
		super(b);
	}

	public void setHidden(Boolean b) {
		hidden = b;
	}

	public boolean hidden = false;
}
