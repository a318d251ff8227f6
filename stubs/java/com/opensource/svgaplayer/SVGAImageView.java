package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the SVGA player (not on Maven Central): a plain view that shows nothing. Starting
 * the animation plays the (empty) animation its loops times at once, so the callback still hears
 * of each repeat and of the end; loops of 0 or less play forever, with no end to report.
 */
public class SVGAImageView extends ImageView {

    private SVGACallback callback;
    private int loops;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void startAnimation() {
        post(new Runnable() {
            @Override
            public void run() {
                SVGACallback target = callback;
                if (target == null || loops <= 0) {
                    return;
                }
                for (int i = 1; i < loops; i++) {
                    target.onRepeat();
                }
                target.onFinished();
            }
        });
    }
}
