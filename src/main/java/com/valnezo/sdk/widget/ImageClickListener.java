/*
 * Click handler for DTImageView that acts on the view's current load state. A ready image opens
 * the ad landing page when the bound info is type 1 with an ad URL. Otherwise it starts the detail
 * activity with the sticker's session id, id, URL and drawable size. A failed image is retried by
 * rebuilding its sticker and badge drawables, and a loading image is left alone. Every click,
 * whatever the state, is then passed to the analytics click tracker.
 */
package com.valnezo.sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valnezo.sdk.activity.ImageDetail;
import com.valnezo.sdk.ui.DrawableUtils;
import com.valnezo.sdk.tracking.TrackingHelper;
import com.valnezo.sdk.image.ImageDrawable;
import com.valnezo.sdk.visible.status.LoadStateHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ImageClickListener implements View.OnClickListener {
    public final DTImageView imageView;
    public final Context context;

    public ImageClickListener(DTImageView imageView, Context context) {
        this.imageView = imageView;
        this.context = context;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        LoadStateHolder.LoadState state = imageView.getState();
        if (state == LoadStateHolder.LoadState.READY) {
            // 图片已成功展示：有广告链接时打开广告，否则打开详情页展示图片信息
            if (imageView.imageInfo != null && imageView.imageInfo.type == 1 &&
                    imageView.imageInfo.meta != null && imageView.imageInfo.meta.adUrl != null) {
                // The view's context must be an Activity here, or the cast throws.
                TrackingHelper.openAdLanding((Activity) imageView.getContext(), imageView.imageInfo.meta.adUrl,
                        imageView.imageInfo.meta.trackSource,
                        "imagetail_adclick", null,
                        imageView.trackUrl);
            } else {
                Intent intent = new Intent(this.context, ImageDetail.class);
                intent.putExtra("session_id", imageView.sessionId);
                intent.putExtra("gif_id", imageView.gifId);
                intent.putExtra("gif_url", imageView.gifUrl);
                // The size comes from the drawable's intrinsic size, 0 when there is no drawable,
                // not from the width and height given to load.
                intent.putExtra(
                        "gif_width", imageView.gifDrawable == null ? 0 : imageView.gifDrawable.getIntrinsicWidth());
                intent.putExtra(
                        "gif_height", imageView.gifDrawable == null ? 0 : imageView.gifDrawable.getIntrinsicHeight());

                this.context.startActivity(intent);
            }
        } else if (state == LoadStateHolder.LoadState.FAILED) {
            // 执行重新下载操作
            imageView.gifDrawable = ImageDrawable.create(
                    imageView.gifUrl, imageView.getResources(), imageView.animated,
                    imageView.loadingDrawable, imageView.autoPlay, imageView.failedDrawable,
                    null);
            // The retry drawable gets a null listener, so the callback originally passed to load
            // hears nothing about the retry's outcome.
            imageView.imageLayer.setBackgroundDrawable(imageView.gifDrawable);

            // 只驱动广告下载，不驱动 action 下载
            if (imageView.imageInfo != null && imageView.imageInfo.type == 1 &&
                    imageView.imageInfo.meta != null && imageView.imageInfo.meta.url != null) {
                imageView.adDrawable = new ImageDrawable(imageView.imageInfo.meta.url, null, imageView.getResources(),
                        false, null);
                DrawableUtils.setDrawable(imageView.badgeView, imageView.adDrawable);
            } else {
                DrawableUtils.setDrawable(imageView.badgeView, null);
            }
            // These fields are replaced directly rather than through load, so gifUrl and the
            // layout size stay as they were.
            imageView.invalidate();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
