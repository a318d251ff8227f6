/*
 * Draws three dots in a row at mid-height and animates them. Each dot's scale runs 1 → 0.3 → 1
 * over 750 ms, starting 120, 240 and 360 ms in from left to right. Every update stores the scale
 * in scaleValues and requests a redraw of the target, so draw shows it.
 */
package ui.loading.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dorvinia.cylavik.ui.loadingview.BaseIndicatorController;

import animation.IndicatorAnimator;
import animation.IndicatorValueAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * 3个点的缩放动画
 */
public class ScaleDotsIndicator extends BaseIndicatorController {
    public float[] scaleValues = {1f, 1f, 1f};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        final float circleSpacing = 4;
        // The radius leaves room for three diameters plus two 4 px gaps on the smaller side: for a
        // 68 × 68 view the radius is 10 and the first centre is 34 − 24 = 10. The centres then
        // land at 10, 34 and 58, so the row spans exactly 0 to 68.
        float radius = (Math.min(getWidth(), getHeight()) - circleSpacing * 2) / 6;
        float x = getWidth() / 2 - (radius * 2 + circleSpacing);
        float y = getHeight() / 2;
        for (int i = 0 ; i< 3; i++){
            canvas.save();
            float translateX = x + radius*2*i + circleSpacing *i;
            canvas.translate(translateX, y );
            canvas.scale(scaleValues[i],scaleValues[i]);
            canvas.drawCircle(0,0,radius,paint);
            canvas.restore();
        }
    }

    @Override
    public List<IndicatorAnimator> createAnimators() {
        List animators = new ArrayList<>();
        int[] delays = new int[]{120, 240,360};
        for (int i = 0 ; i< 3;i++){
            final int index = i;
            IndicatorValueAnimator scaleAnim = IndicatorValueAnimator.ofFloat(1,0.3f,1);
            scaleAnim.setDuration(750);
            scaleAnim.repeatCount = -1;
            scaleAnim.startDelay = delays[i];
            IndicatorValueAnimator.UpdateListener updateListener = new IndicatorValueAnimator.UpdateListener() {
                @Override
                public void onUpdate(IndicatorValueAnimator animation) {
                    scaleValues[index] = (float)animation.getAnimatedValue();
                    target.postInvalidate();
                }
            };
            if (scaleAnim.updateListeners == null) {
                scaleAnim.updateListeners = new ArrayList<>();
            }
            scaleAnim.updateListeners.add(updateListener);
            scaleAnim.start();
            animators.add(scaleAnim);
        }
        return animators;
    }
}
