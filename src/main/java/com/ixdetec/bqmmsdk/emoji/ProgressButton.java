/*
 * Draws a download button with three visual states chosen by the state field. In 0 it is a plain
 * filled button with centred text. In 1 a hard-edged gradient fills the background from the left
 * up to loadedPercent, and the text is recoloured where the fill crosses it. In 2 it shows the
 * text followed by two pulsing, sliding dots. setProgress sets the target and starts an easing
 * animator that moves loadedPercent toward it. setState starts or cancels the looping dot
 * animation. onDraw paints the background first because it computes gradientRatio, which the text
 * drawing in state 1 then reads. The static accessors exist so that the separate listener classes
 * can read and write the button's fields.
 */
package com.ixdetec.bqmmsdk.emoji;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import app.text.AppUtils2;
import com.ixdetec.baseframe.utils.DensityUtil;
import com.ixdetec.bqmmsdk.data.ApiConfig;

public class ProgressButton extends Button {
    /**
     * Plays the dot alpha and dot shake animators together while the state is 2.
     */
    public AnimatorSet loadingAnimator;
    /**
     * Animates from 0 to 1 over 500 ms; each frame eases loadedPercent toward progress.
     */
    public ValueAnimator progressAnimator;
    public RectF bounds;
    public Context context;
    public Paint dot1Paint;
    public Paint dot2Paint;
    public Paint fillPaint;
    /**
     * Fill fraction computed by drawBackground in state 1 and reused by drawText to place the text
     * colour split.
     */
    public float gradientRatio;
    public LinearGradient fillGradient;
    public LinearGradient textGradient;
    public int maxProgress;
    public int minProgress;
    public int state;
    public int textSize;
    public CharSequence text;
    /**
     * -1 is opaque white as an ARGB int.
     */
    public int backgroundColor = -1;
    public int textColor = 0xff1ac6df;
    public int progressColor = -1;
    public int fillColor = -1;
    public int gradientStartColor = 0xff1ac6df;
    public int strokeColor = 0xffcbcbcb;
    public float strokeWidth = 1;
    public volatile Paint textPaint;
    public float progress;
    public float dot2Offset;
    public float dot1Offset;
    /**
     * Replaced with 0 by initPaints during construction.
     */
    public float loadedPercent = -1;
    public float roundRadius;
    public final int cornerRadius = DensityUtil.dip2px(8);

    public ProgressButton(Context context) {
        this(context,null);
    }

    public ProgressButton(Context context,AttributeSet attrs) {
        super(context,attrs);
        // In the layout editor no paints or animators are created; onDraw checks the same flag, so
        // it never touches them there.
        if (!isInEditMode()) {
            this.context = context;
            if (textSize == 0) {
                // A smaller 10 sp text is used when the token is "English", and 14 sp otherwise.
                if("English".equals(ApiConfig.getToken())){
                    textSize = DensityUtil.sp2px(this.context, 10);
                }
                else {
                    textSize = DensityUtil.sp2px(this.context, 14);
                }
            }
            initPaints();
            initAnimators();
        }
    }

    public static float setDot1Offset(ProgressButton button, float dot1Offset) {
        button.dot1Offset = dot1Offset;
        return dot1Offset;
    }

    public static float setDot2Offset(ProgressButton button, float dot2Offset) {
        button.dot2Offset = dot2Offset;
        return dot2Offset;
    }

    public static float setLoadedPercent(ProgressButton button, float loadedPercent) {
        button.loadedPercent = loadedPercent;
        return loadedPercent;
    }

    public static int getProgressColor(ProgressButton button) {
        return button.progressColor;
    }

    public static int getDot1Alpha(ProgressButton button, int t) {
        return button.computeDot1Alpha(t);
    }

    public static int getDot2Alpha(ProgressButton button, int t) {
        return button.computeDot2Alpha(t);
    }

    public static Paint getDot1Paint(ProgressButton button) {
        return button.dot1Paint;
    }

    public static Paint getDot2Paint(ProgressButton button) {
        return button.dot2Paint;
    }

    public static float getProgress(ProgressButton button) {
        return button.progress;
    }

    public static float getLoadedPercent(ProgressButton button) {
        return button.loadedPercent;
    }

    /**
     * Stores the colour for drawBackground without calling super or invalidating, so it shows on
     * the next redraw; the other colour setters below behave the same way.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public void setGradientStartColor(int gradientStartColor) {
        this.gradientStartColor = gradientStartColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    @Override
    public void setTextColor(int color) {
        this.textColor = color;
    }

    /**
     * Values within [minProgress, maxProgress] set the label and target and restart the easing
     * animator; the start runs on every in-range call. A value below the range resets progress and
     * the fill to 0 and shows downloadedText. A value above it forces the fill to 100 but leaves
     * progress unchanged. NaN fails every comparison and reaches the final return, so it changes
     * nothing.
     */
    public void setProgress(String downloadedText, float newProgress) {
        if (newProgress >= this.minProgress && newProgress <= this.maxProgress) {
            // The label shows the truncated percentage; for example, 42.7 gives " 42 %" when the
            // resource is missing and the default format is used.
            this.text = ResourceLookup.getString("bqmm_downloaded", " %s %%", (int) newProgress);
            this.progress = newProgress;
            if (progressAnimator.isRunning() || true) {
                progressAnimator.start();
            }
        } else {
            final String text;
            if (newProgress < this.minProgress) {
                this.progress = 0;
                this.loadedPercent = 0;
                text = downloadedText;
            } else if (newProgress > this.maxProgress) {
                this.loadedPercent = 100;
                text = AppUtils2.newBuilderWith(downloadedText).append(ResourceLookup.getString("bqmm_downloaded", " %s %%", (int) newProgress)).toString();
            } else {
                return;
            }

            this.text = text;
            this.invalidate();
        }
    }

    /**
     * Acts only on a real change. State 2 starts the dot loop, states 0 and 1 cancel it, and any
     * other value only redraws.
     */
    public void setState(int state) {
        if (this.state != state) {
            this.state = state;
            invalidate();
            if (state == 2) {
                loadingAnimator.start();
            } else if (state == 0 || state == 1) {
                loadingAnimator.cancel();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isInEditMode()) {
            drawContent(canvas);
        }
    }

    public void setButtonText(CharSequence text) {
        this.text = text;
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    /**
     * Cancels both animators and drops their listeners, so a later start no longer updates the
     * button.
     */
    public void stopAnimations() {
        loadingAnimator.cancel();
        loadingAnimator.removeAllListeners();
        progressAnimator.cancel();
        progressAnimator.removeAllListeners();
    }

    /**
     * Background must come before text, because drawText in state 1 reads the gradientRatio that
     * drawBackground has just computed.
     */
    private void drawContent(Canvas canvas) {
        drawBackground(canvas);
        drawText(canvas);
    }

    private void initPaints() {
        this.maxProgress = 100;
        this.minProgress = 0;
        this.loadedPercent = 0;

        fillPaint = new Paint();
        fillPaint.setAntiAlias(false);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        setLayerType(View.LAYER_TYPE_SOFTWARE, textPaint);

        this.dot1Paint = new Paint();
        dot1Paint.setAntiAlias(true);
        dot1Paint.setTextSize(textSize);
        this.dot2Paint = new Paint();
        dot2Paint.setAntiAlias(true);
        dot2Paint.setTextSize(textSize);

        this.state = 0;
        invalidate();
    }

    private void initAnimators() {
        // Slides both dots 0–20 px and restarts every 1243 ms, repeating indefinitely.
        final ValueAnimator dotShakingAnimator = ValueAnimator.ofFloat(0, 20).setDuration(1243);
        dotShakingAnimator.addUpdateListener(
                new ProgressUpdateListener( this));
        dotShakingAnimator.setRepeatMode(ValueAnimator.RESTART);
        dotShakingAnimator.setRepeatCount(ValueAnimator.INFINITE);


        // The integer range matches the duration, so the animated value tracks elapsed
        // milliseconds within each 1243 ms cycle.
        final ValueAnimator dotAlphaAnimator = ValueAnimator.ofInt(0, 1243).setDuration(1243);
        dotAlphaAnimator.addUpdateListener(new ColorAnimatorListener(this, dotAlphaAnimator));
        dotAlphaAnimator.addListener(new LoadingAnimatorListener(this));
        dotAlphaAnimator.setRepeatMode(ValueAnimator.RESTART);
        dotAlphaAnimator.setRepeatCount(ValueAnimator.INFINITE);

        loadingAnimator = new AnimatorSet();
        loadingAnimator.playTogether(dotAlphaAnimator, dotShakingAnimator);

        progressAnimator = ValueAnimator.ofFloat(0, 1).setDuration(500);
        progressAnimator.addUpdateListener(
                new ProgressAnimatorListener(this)
        );
    }

    /**
     * First dot: fully transparent for t in 0–160. It rises about 3.07 per step to 255 at t=243
     * (t=200 gives 122), then stays at 255, because the third test covers every t up to 1160. It
     * falls back to 0 over 1160–1243 and stays 255 beyond 1243.
     */
    private int computeDot1Alpha(int t) {
        int alpha = 255;

        if (t >= 0 && t <= 160) {
            alpha = 0;
            } else if (160 < t && t <= 243) {
            alpha = (int) ((t - 160) * 3.072289156626506);
            } else if (243 < t && t <= 1160 || 1160 >= t) {
            alpha = 255;
        } else if (1243 < t) {
        } else if (1160 < t && t <= 1243) {
            alpha = (int) ((t - 1243) * -3.072289156626506);
        }

        return alpha;
    }

    /**
     * Second dot: rises from 0 to 255 over t 0–83 (t=41 gives 125), stays 255 until 1000, and
     * falls to 0 over 1000–1083 (t=1041 gives 129). It is 0 for 1083–1243 and 255 beyond. This
     * staggers the two dots against the first dot's curve.
     */
    private int computeDot2Alpha(int t) {
        int alpha = 255;
        
        if (t >= 0 && t <= 83) {
            alpha = (int) (t * 3.072289156626506);
            } else if (83 < t && t <= 1000 || 83 >= t) {
            alpha = 255;
        } else if (t > 1243) {
        } else if (1000 < t && t <= 1083) {
            alpha = (int) ((t - 1083) * -3.072289156626506);
        } else if (t > 1083 && t <= 1243) {
            alpha = 0;
        }

        return alpha;
    }

    /**
     * bounds is inset 1 px from the measured size. roundRadius defaults to half the height on the
     * first draw and is used only in state 2; states 0 and 1 use the fixed cornerRadius.
     */
    private void drawBackground(Canvas canvas) {
        this.bounds = new RectF();

        if (this.roundRadius == 0) {
            this.roundRadius = this.getMeasuredHeight() / 2;
        }
        this.bounds.left = 1;
        this.bounds.top = 1;
        this.bounds.right = this.getMeasuredWidth() - 1;
        this.bounds.bottom = this.getMeasuredHeight() - 1;

        switch (state) {
            case 0:
                if (fillPaint.getShader() != null) {
                    fillPaint.setShader(null);
                }
                fillPaint.setColor(backgroundColor);
                break;
            case 1:
                // A two-stop gradient with stops 0.001 apart gives a sharp edge. For example,
                // loadedPercent 40 with maxProgress 100 gives 0.4, so the left 40% is
                // gradientStartColor and the rest is fillColor under CLAMP.
                gradientRatio = loadedPercent / (maxProgress + 0.0f);
                fillGradient = new LinearGradient(0, 0,
                        getMeasuredWidth(), 0,
                        new int[]{gradientStartColor, fillColor},
                        new float[]{gradientRatio, gradientRatio + 0.001f},
                        Shader.TileMode.CLAMP);
                fillPaint.setColor(gradientStartColor);
                fillPaint.setShader(fillGradient);
                break;
            case 2:
                fillPaint.setShader(null);
                fillPaint.setColor(fillColor);
                // State 2 draws only the pill-shaped fill, with no border, and returns early.
                canvas.drawRoundRect(bounds, roundRadius, roundRadius, fillPaint);
                return;
            default:
                return;
        }

        // The border outlines the full view size, while the fill drawn after it uses the 1 px
        // inset bounds.
        drawBorder(canvas, strokeColor);

        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
    }

    /**
     * A new stroke Paint is built on every draw, using the current strokeColor and strokeWidth.
     */
    private void drawBorder(Canvas canvas, int strokeColor) {
        Paint strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, strokePaint);
    }

    private void drawText(Canvas canvas) {
        // Centres the text vertically, since ascent is negative. For example, ascent -30 and
        // descent 8 give an offset of -11, so the baseline is half the height plus 11.
        final float textBaseLine = (canvas.getHeight() / 2 - (textPaint.ascent() / 2 + textPaint.descent() / 2));
        // A null label is replaced with "" so that measuring and drawing do not fail.
        if (text == null) text = "";
        final float textWidth = textPaint.measureText(text.toString());
        switch (state) {
            case 0:
                textPaint.setShader(null);
                textPaint.setColor(textColor);
                canvas.drawText(text.toString(), (getMeasuredWidth() - textWidth) / 2, textBaseLine, textPaint);
                break;
            case 1:
                // ofst is the fill edge in pixels; l and r are the text's left and right edges;
                // newRatio is where the fill edge falls across the text. For example, width 200,
                // text width 100 and ratio 0.6 give ofst 120, l 50, r 150 and newRatio 0.7, so the
                // left 70% of the text takes progressColor.
                float ofst = (getMeasuredWidth() * gradientRatio);
                float l = getMeasuredWidth() / 2 - textWidth / 2;
                float r = getMeasuredWidth() / 2 + textWidth / 2;
                float newRatio = ofst + (textWidth / 2 - getMeasuredWidth() / 2);
                newRatio = newRatio / textWidth;

                // If the fill has not reached the text, the text keeps textColor; if the fill has
                // passed it, the whole text takes progressColor. Only a partial overlap needs the
                // split gradient.
                if (ofst <= l) {
                    textPaint.setShader(null);
                    textPaint.setColor(textColor);
                } else if (l < ofst && ofst <= r) {
                    textGradient = new LinearGradient((getMeasuredWidth() - textWidth) / 2, 0,
                            (getMeasuredWidth() + textWidth) / 2, 0,
                            new int[]{progressColor, textColor},
                            new float[]{newRatio, newRatio + 0.001f},
                            Shader.TileMode.CLAMP);
                    textPaint.setColor(textColor);
                    textPaint.setShader(textGradient);
                } else {
                    textPaint.setShader(null);
                    textPaint.setColor(progressColor);
                }

                canvas.drawText(text.toString(), (getMeasuredWidth() - textWidth) / 2, textBaseLine, textPaint);
                break;
            case 2:
                textPaint.setShader(null);
                textPaint.setColor(progressColor);
                canvas.drawText(text.toString(), (getMeasuredWidth() - textWidth) / 2, textBaseLine, textPaint);

                // Dots of radius 4 sit 4 px and 24 px past the end of the text on the baseline,
                // shifted together by the shake offsets.
                canvas.drawCircle((getMeasuredWidth() + textWidth) / 2 + 4 + dot1Offset, textBaseLine, 4, dot1Paint);
                canvas.drawCircle((getMeasuredWidth() + textWidth) / 2 + 24 + dot2Offset, textBaseLine, 4, dot2Paint);
                break;
            default:
                break;
        }
    }
}
