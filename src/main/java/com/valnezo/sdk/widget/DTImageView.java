/*
 * A RelativeLayout that stacks a main sticker image with two overlay layers, a corner badge, a
 * caption label, and an action button beneath it. load puts the sticker drawable into the main
 * layer and resizes that layer. Separately, extra display data arrives as an ImageResult: the
 * caller takes an id from newRequestId and later passes it with the result to applyIfCurrent.
 * bindImageInfo then fills or hides the badge, label, overlays and action button, and picks a
 * tracking URL. getState reads only the sticker drawable, and the sticker and badge drawables are
 * started on attach and stopped on detach.
 */
package com.valnezo.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.core.net.model.ImageMeta;
import com.valnezo.core.net.model.ImageResult;
import com.valnezo.core.net.model.RequestMessage;
import com.valnezo.sdk.ui.DrawableUtils;
import com.valnezo.sdk.tracking.TrackingHelper;
import com.valnezo.sdk.image.DisplayUtils;
import com.valnezo.sdk.image.IdGenerator;
import com.valnezo.sdk.image.ImageDrawable;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.sdk.visible.config.DefaultImageViewConfig;
import com.valnezo.sdk.visible.config.ImageViewConfig;
import com.valnezo.sdk.visible.status.LoadStateHolder;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 表情包控件
 */
public class DTImageView extends RelativeLayout implements LoadStateHolder {
    /**
     * IdGenerator assigns these ids once per class load, so every instance shares the same three
     * ids; the relative layout rules below refer to mainImageId.
     */
    public final static int mainImageId = IdGenerator.next();
    public final static int badgeViewId = IdGenerator.next();
    public final static int actionButtonId = IdGenerator.next();

    public static ImageViewConfig defaultConfig = new DefaultImageViewConfig();

    /**
     * Starts at Integer.MIN_VALUE, so the first newRequestId returns MIN_VALUE + 1.
     */
    public AtomicInteger requestCounter = new AtomicInteger(Integer.MIN_VALUE);

    public int imageWidth = 240;

    public int imageHeight = 240;

    public boolean animated = false;

    public boolean autoPlay = false;

    public ImageLayerView imageLayer;

    /**
     * Edge-alignment rules size both overlay layers to the main image, and they show the label's
     * icon images; they start empty until bindImageInfo sets or hides them.
     */
    public ImageLayerView topLeftLayer;

    public ImageLayerView bottomLayer;

    public View badgeView;

    public ActionButtonView actionView;

    public TextView labelText;

    public String sessionId;

    public String gifId;

    public String gifUrl;

    /**
     * bindImageInfo sets this for type 1 with an ad URL or for type 3 with a URL, and the click
     * listener reads it. It is not cleared when neither branch runs, so it keeps its earlier
     * value.
     */
    public String trackUrl;

    public ImageResult imageInfo;

    public ImageDrawable gifDrawable;

    public ImageDrawable adDrawable;

    /**
     * load and a retry on click both pass these to ImageDrawable.create, so set them before load.
     */
    public Drawable loadingDrawable;

    public Drawable failedDrawable;

    /**
     * DTImageView 是一个展示表情包的控件。你需要调用
     * {@link #load(String, String, String, int, int, DTOutcomeListener)}
     * 方法，来让它展示某个表情包内容。
     */
    public DTImageView(Context context) {
        this(context, null);
    }

    /**
     * 你可以在 XML 中定义一个 DTImageView，然后使用 DTImageView 展示表情包。
     */
    public DTImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        imageLayer = new ImageLayerView(context);
        imageLayer.setId(mainImageId);
        // A fixed starting size; load overwrites these layout params with the sticker's own size.
        imageLayer.setLayoutParams(new LayoutParams(imageWidth, imageHeight));
        addView(imageLayer);

        topLeftLayer = new ImageLayerView(context);
        LayoutParams topLeftLayerParams = new LayoutParams(imageWidth, imageHeight);
        // Aligning all four edges to the main image makes this layer cover it exactly, whatever
        // size load gives it. The rules override the declared width and height.
        topLeftLayerParams.addRule(ALIGN_LEFT, mainImageId);
        topLeftLayerParams.addRule(ALIGN_TOP, mainImageId);
        topLeftLayerParams.addRule(ALIGN_RIGHT, mainImageId);
        topLeftLayerParams.addRule(ALIGN_BOTTOM, mainImageId);
        topLeftLayer.setLayoutParams(topLeftLayerParams);
        addView(topLeftLayer);

        bottomLayer = new ImageLayerView(context);
        LayoutParams bottomLayerParams = new LayoutParams(imageWidth, imageHeight);
        bottomLayerParams.addRule(ALIGN_LEFT, mainImageId);
        bottomLayerParams.addRule(ALIGN_TOP, mainImageId);
        bottomLayerParams.addRule(ALIGN_RIGHT, mainImageId);
        bottomLayerParams.addRule(ALIGN_BOTTOM, mainImageId);
        bottomLayer.setLayoutParams(bottomLayerParams);
        addView(bottomLayer);

        badgeView = new View(context);
        badgeView.setId(badgeViewId);
        // A 25dp square pinned to the main image's top-right corner.
        LayoutParams badgeViewParams = new LayoutParams(DisplayUtils.toPx(context, 25), DisplayUtils.toPx(context, 25));
        badgeViewParams.addRule(ALIGN_RIGHT, mainImageId);
        badgeViewParams.addRule(ALIGN_TOP, mainImageId);
        badgeView.setLayoutParams(badgeViewParams);
        addView(badgeView);

        FrameLayout labelContainer = new FrameLayout(context);
        LayoutParams labelContainerParams = new LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Aligned to the image's left and right edges and lifted 4dp from its bottom, this
        // container spans the image width while the text inside is centred horizontally.
        labelContainerParams.addRule(ALIGN_BOTTOM, mainImageId);
        labelContainerParams.addRule(ALIGN_LEFT, mainImageId);
        labelContainerParams.addRule(ALIGN_RIGHT, mainImageId);
        labelContainerParams.bottomMargin = DisplayUtils.toPx(context, 4);
        labelContainer.setLayoutParams(labelContainerParams);

        this.labelText = new TextView(context);
        FrameLayout.LayoutParams labelTextParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        labelTextParams.gravity = Gravity.CENTER_HORIZONTAL;
        labelText.setLayoutParams(labelTextParams);
        labelText.setPadding(DisplayUtils.toPx(context, 4), DisplayUtils.toPx(context, 4), DisplayUtils.toPx(context, 4),
                DisplayUtils.toPx(context, 4));
        labelText.setGravity(Gravity.CENTER);
        labelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        labelContainer.addView(labelText);

        addView(labelContainer);

        actionView = new ActionButtonView(context);
        actionView.setId(actionButtonId);
        LayoutParams actionViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Sits 6dp under the main image at the parent's left. INVISIBLE rather than GONE keeps its
        // space in the layout until bindImageInfo shows it.
        actionViewParams.addRule(BELOW, mainImageId);
        actionViewParams.addRule(ALIGN_PARENT_LEFT);
        actionViewParams.topMargin = DisplayUtils.toPx(context, 6);
        actionView.setLayoutParams(actionViewParams);
        actionView.setVisibility(View.INVISIBLE);
        addView(actionView);
        actionView.setDefaultConfig(defaultConfig);

        setClickable(true);
        // Depending on state, a click opens the ad or the detail page, or retries a failed load.
        setOnClickListener(new ImageClickListener(this, context));
    }

    /**
     * 开始加载一个表情包，成功或者失败的通知会通过 DTOutcomeListener 回调发出。
     * DTOutcomeListener 参数可以传递 null，表示不需要事件回调。函数内部会进行一个判断，如果表情包没有发生 URL 变化
     * 且之前没有加载失败，内部实现会跳过处理并直接回调成功。
     *
     * @param sessionId   页面： session_id
     * @param gifUrl      表情包的 url
     * @param gifId       表情包的 gif_id
     * @param gifWidth    表情包的宽度
     * @param gifHeight   表情包的高度
     * @param callback 事件回调
     */
    public void load(
            String sessionId, String gifUrl, String gifId, int gifWidth, int gifHeight,
            DTOutcomeListener callback) {
        // sessionId is stored before the same-URL check, so it changes even when the load is
        // skipped.
        this.sessionId = sessionId;
        // Unlike BaseImageView.load, a matching URL that is still LOADING also returns here, so
        // callback.onSuccess can run before the image has finished. Two null URLs count as equal.
        if (TextUtils.equals(gifUrl, this.gifUrl) && getState() != LoadState.FAILED) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        // Stop the outgoing drawable before it is dropped, because onDetachedFromWindow only
        // reaches the current one.
        if (gifDrawable != null) {
            gifDrawable.setAnimating(false);
        }
        this.gifUrl = gifUrl;
        this.gifId = gifId;
        imageWidth = gifWidth;
        imageHeight = gifHeight;
        gifDrawable = ImageDrawable.create(
                gifUrl, getResources(), animated, loadingDrawable, autoPlay, failedDrawable,
                callback);
        imageLayer.setBackgroundDrawable(gifDrawable);
        // The layout params are changed in place, so requestLayout is needed for the new size to
        // take effect.
        imageLayer.getLayoutParams().width = gifWidth;
        imageLayer.getLayoutParams().height = gifHeight;
        imageLayer.requestLayout();
        invalidate();
    }

    /**
     * Same derivation as BaseImageView.getState, applied to the sticker drawable only; the badge
     * and overlay drawables do not affect it.
     */
    public LoadState getState() {
        if (gifDrawable != null) {
            if (gifDrawable.isUsingAlt()) {
                return LoadState.FAILED;
            }
            if (gifDrawable.isLoaded()) {
                return LoadState.READY;
            }
        }
        return LoadState.LOADING;
    }

    /**
     * Clearing the bound info first hides the extras while a new request is pending. The caller
     * later passes the returned id to applyIfCurrent.
     */
    public int newRequestId() {
        bindImageInfo(null);
        return requestCounter.incrementAndGet();
    }

    /**
     * Only the latest id binds. If newRequestId returned MIN_VALUE + 1 and then MIN_VALUE + 2, a
     * late result for MIN_VALUE + 1 fails the equality check and is dropped.
     */
    public void applyIfCurrent(int requestId, ImageResult info) {
        // 确保此时请求仍未被取消
        if (requestCounter.get() == requestId) {
            bindImageInfo(info);
        }
    }

    /**
     * Rebuilds the extras from info, or hides them all when info is null. Type 1 with meta drives
     * the badge, action button, label and overlay icons. Type 3 only sets the tracking URL. Any
     * other type leaves the views as they were.
     */
    private void bindImageInfo(ImageResult info) {
        // The previous badge drawable is stopped first; it stays in adDrawable unless the new info
        // replaces it.
        if (adDrawable != null) {
            adDrawable.setAnimating(false);
        }

        imageInfo = info;
        if (imageInfo != null) {
            if (imageInfo.type == 1) {
                if (imageInfo.meta != null) {
                    ImageMeta meta = imageInfo.meta;
                    if (meta.url != null) {
                        adDrawable = new ImageDrawable(
                                meta.url, null, getResources(), false, null);
                        DrawableUtils.setDrawable(badgeView, adDrawable);
                    } else {
                        DrawableUtils.setDrawable(badgeView, null);
                    }

                    // Expects meta.tags and meta.sizes to hold at least two entries each. The
                    // button hides only when both tags are null or empty.
                    String title0 = meta.tags[0];
                    String title1 = meta.tags[1];
                    actionView.setVisibility(
                            TextUtils.isEmpty(title0) && TextUtils.isEmpty(title1) ? View.INVISIBLE
                                    : View.VISIBLE);
                    actionView.setTopLabel(title0, meta.sizes[0]);
                    actionView.setBottomLabel(title1, meta.sizes[1]);
                    if (meta.label != null) {
                        RequestMessage sticker = meta.label;
                        // The label shows when it has text or a background colour; with no
                        // background colour, its background drawable is removed. Text and text
                        // colour are set only when present, so a missing value keeps whatever an
                        // earlier bind left.
                        if (sticker.text != null || sticker.bgColor != null) {
                            labelText.setVisibility(View.VISIBLE);
                            if (sticker.text != null) {
                                labelText.setText(sticker.text);
                            }
                            if (sticker.bgColor != null) {
                                labelText.setBackgroundColor(sticker.bgColor);
                            } else {
                                DrawableUtils.setDrawable(labelText, null);
                            }
                            if (sticker.textColor != null) {
                                labelText.setTextColor(sticker.textColor);
                            }
                        } else {
                            labelText.setVisibility(View.GONE);
                        }
                        // Expects iconUrls to hold at least two entries; each slot shows or hides
                        // its overlay independently.
                        if (sticker.iconUrls[0] != null) {
                            topLeftLayer.setVisibility(View.VISIBLE);
                            DrawableUtils.setDrawable(topLeftLayer, new ImageDrawable(
                                    sticker.iconUrls[0], null, getResources(), false, null));
                        } else {
                            topLeftLayer.setVisibility(View.GONE);
                        }
                        if (sticker.iconUrls[1] != null) {
                            bottomLayer.setVisibility(View.VISIBLE);
                            DrawableUtils.setDrawable(bottomLayer, new ImageDrawable(
                                    sticker.iconUrls[1], null, getResources(), false, null));
                        } else {
                            bottomLayer.setVisibility(View.GONE);
                        }
                    } else {
                        labelText.setVisibility(View.GONE);
                        topLeftLayer.setVisibility(View.GONE);
                        bottomLayer.setVisibility(View.GONE);
                    }

                    // The ad URL only gates this branch; the tracking URL itself is built from
                    // trackSource.
                    if (imageInfo.meta.adUrl != null) {
                        trackUrl = TrackingHelper.buildTrackUrl(
                                meta.trackSource, "imagetail_1", null, null);
                    }
                }
            } else if (imageInfo.type == 3) {
                if (imageInfo.url != null) {
                    trackUrl = TrackingHelper.buildTrackUrl(imageInfo.url, "imagetail_3", null, null);
                }
            }
        } else {
            actionView.setVisibility(View.INVISIBLE);
            DrawableUtils.setDrawable(badgeView, null);
            labelText.setVisibility(View.GONE);
            topLeftLayer.setVisibility(View.GONE);
            bottomLayer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (gifDrawable != null) {
            gifDrawable.setAnimating(true);
        }
        if (adDrawable != null) {
            adDrawable.setAnimating(true);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (gifDrawable != null) {
            gifDrawable.setAnimating(false);
        }
        if (adDrawable != null) {
            adDrawable.setAnimating(false);
        }
    }

    public static void setDefaultConfig(ImageViewConfig defaultConfig) {
        DTImageView.defaultConfig = defaultConfig;
    }
}
