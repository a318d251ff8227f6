/*
 * Draws five rounded bars at mid-height, each scaled vertically about its centre by its
 * scaleValues entry, which starts at 1.
 */
package ui.loading.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dorvinia.cylavik.ui.loadingview.BaseIndicatorController;

/**
 * 光棒动画
 */
public class BarPulseIndicator extends BaseIndicatorController {
    public float[] scaleValues = {1f, 1f, 1f, 1f , 1f};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float cellWidth = getWidth() / 11;
        float y = getHeight() / 2;
        for (int i = 0 ; i< 5; i++){
            canvas.save();
            // Centres sit at (2i + 1.5) cell widths: with width 110 the cells are 10 wide and the
            // centres fall at 15, 35, 55, 75 and 95.
            float translateX = (i * 2 + 2) * cellWidth - cellWidth/2;
            canvas.translate(translateX, y );
            canvas.scale(1,scaleValues[i]);
            canvas.drawRoundRect(new RectF(-cellWidth/2,-getHeight()/2.5f,cellWidth/2,getHeight()/2.5f),
                    5,5,paint);
            canvas.restore();
        }
    }
}
