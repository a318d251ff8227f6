/*
 * Builds a download prompt in code: a 120dp image on the left and, to its right, a vertically
 * centered column holding a title and a download progress bar. The constructor creates and
 * attaches every child, so the public fields are ready once it returns. Callers pass progress
 * through setProgress and test taps with hitTestContent, which reports hits on the progress bar
 * only.
 */
package com.valnezo.store.keyboard.panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.sdk.image.SizeUtil;
import com.valnezo.sdk.widget.BaseImageView;
import com.valnezo.store.keyboard.view.DownloadProgressBar;
import com.ixdetec.baseframe.utils.DensityUtil;
import com.ixdetec.bqmmsdk.resourceutil.ViewIdGenerator;

public class DownloadProgressView extends RelativeLayout {
    public final BaseImageView spinner;
    public LinearLayout contentLayout;
    public final TextView titleText;
    public final DownloadProgressBar progressBar;

    public DownloadProgressView(Context context) {
        super(context);
        // The id is generated first because the content column is placed with RIGHT_OF against it
        // further down.
        int spinnerId = ViewIdGenerator.nextId();

        spinner = new BaseImageView(context);
        spinner.setId(spinnerId);
        LayoutParams linearLayoutParams = new LayoutParams(
                DensityUtil.dpToPx(120.0F), DensityUtil.dpToPx(120.0F));
        addView(spinner);
        // addView without explicit params makes RelativeLayout supply its default
        // RelativeLayout.LayoutParams, which is why this cast holds; the 120dp size and vertical
        // centering are then set on that object.
        linearLayoutParams = (LayoutParams) spinner.getLayoutParams();
        int spinnerSize = SizeUtil.dpToPx(context, 120.0F);
        linearLayoutParams.width = spinnerSize;
        linearLayoutParams.height = spinnerSize;
        linearLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        contentLayout = new LinearLayout(context);
        linearLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.addRule(RelativeLayout.RIGHT_OF, spinnerId);
        linearLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Leaves a 20dp gap between the image and the column.
        linearLayoutParams.setMargins(DensityUtil.dpToPx(20.0F), 0, 0, 0);
        contentLayout.setLayoutParams(linearLayoutParams);
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        titleText = new TextView(context);
        titleText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        // Caps the title at about six ems wide, so longer titles wrap instead of widening the
        // column.
        titleText.setMaxEms(6);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setTextColor(Color.BLACK);
        contentLayout.addView(titleText);

        progressBar = new DownloadProgressBar(context);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                DensityUtil.dpToPx(80.0F), DensityUtil.dpToPx(35.0F));
        progressParams.setMargins(0, DensityUtil.dpToPx(10.0F), 0, 0);
        progressBar.setLayoutParams(progressParams);
        contentLayout.addView(progressBar);
        addView(contentLayout);
    }

    /**
     * Any negative value, such as -1, clears the bar through reset; zero and above are logged and
     * passed on unchanged, so the accepted upper range is whatever DownloadProgressBar handles.
     */
    public void setProgress(float p) {
        if (p < 0) {
            progressBar.reset();
        } else {
            Log.i("ValnezoDownload", "Progress is " + p);
            progressBar.setProgress(p);
        }
    }

    /**
     * Coordinates arrive in this view's parent space and are shifted twice, first by this view's
     * hit rect and then by the column's, before being checked against the bar's rect inside the
     * column. With this view at left 10, the column at left 140 and the bar spanning 0 to 80, x =
     * 200 becomes 50 and counts as a hit.
     */
    public boolean hitTestContent(int x, int y) {
        Rect rect = new Rect();
        this.getHitRect(rect);
        x -= rect.left;
        y -= rect.top;
        contentLayout.getHitRect(rect);
        x -= rect.left;
        y -= rect.top;
        progressBar.getHitRect(rect);
        return rect.contains(x, y);
    }
}
