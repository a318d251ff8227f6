// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.widget.view.container;

import android.content.Context;
import android.widget.FrameLayout;

/** Keeps its content's aspect ratio within the width it gets; a 0 size fills the space. */
public class SizeContainer extends FrameLayout {
    public int contentWidth;
    public int contentHeight;

    public SizeContainer(Context context) {
        super(context);
    }

    public void setContentSize(int width, int height) {
        contentWidth = width;
        contentHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (contentWidth > 0 && contentHeight > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = width * contentHeight / contentWidth;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
