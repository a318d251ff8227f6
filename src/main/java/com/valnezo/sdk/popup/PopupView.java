/*
 * Shows a half-transparent full-size overlay with one image area and a countdown label, filled
 * from a PopupData that holds either popup info or an ad image. The constructor builds the views,
 * then showContent picks the layout, loads the image with a listener that reports the outcome, and
 * wires the image click. Clicks on the backdrop or label dismiss through the host; clicks on the
 * image either swap in a nested popup, run the action and dismiss, or open the ad. A weakly held
 * countdown task, posted only for popup info with a positive countdown, closes the overlay once
 * expireTime passes.
 */
package com.valnezo.sdk.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.valnezo.core.config.entity.ad.type.RequestModel;
import com.valnezo.core.config.entity.ad.RequestParams;
import com.valnezo.api.remote.model.popup.PopupAction;
import com.valnezo.api.remote.model.popup.PopupInfo;
import com.valnezo.content.model.ImageSource;
import com.valnezo.sdk.ValnezoSdk;
import com.valnezo.sdk.track.PopupTracker;
import com.valnezo.sdk.ui.DensityUtils;
import com.valnezo.sdk.ui.ViewIds;
import com.valnezo.sdk.overlay.EmoticonOverlay;
import com.valnezo.sdk.widget.BaseImageView;
import com.valnezo.sdk.widget.view.container.SizeContainer;
import com.valnezo.sdk.widget.view.label.CountdownLabel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

public class PopupView extends RelativeLayout {
    public final SizeContainer container;
    public final BaseImageView mediaView;
    public final CountdownLabel countdownLabel;
    /**
     * Side of the square countdown label in the normal layout: 32dp converted to pixels once in
     * the constructor.
     */
    public final int buttonSize;

    public final PopupData data;

    /**
     * Wall-clock millisecond deadline checked by CountDownTask; it is set only when shown popup
     * info has a positive countdown, so later content without one keeps the earlier deadline.
     */
    public long expireTime;

    /**
     * One instance per view, so the same Runnable can be posted and reposted with postDelayed.
     */
    public final CountDownTask countDownTask = new CountDownTask(this);

    /**
     * Holds one of two payloads: the first constructor fills only the ad fields and leaves info
     * null, the second fills only the popup fields; showContent tests info first, then
     * downloadInfo.
     */
    public static class PopupData {
        public final PopupInfo info;
        public final ImageSource downloadInfo;
        public final RequestModel adInfo;
        public final RequestParams adData;
        public final String pageId;
        public final String url;
        public final String source;
        /**
         * Not final, because each tracker call returns a tag that replaces it and later events
         * send that newer tag.
         */
        public String tag;

        public PopupData(RequestParams adData, ImageSource imageSource, RequestModel adInfo) {
            this.info = null;
            this.pageId = null;
            this.url = null;
            this.source = null;
            this.tag = null;
            this.adData = adData;
            this.downloadInfo = imageSource;
            this.adInfo = adInfo;
        }

        public PopupData(PopupInfo info, String pageId,
                          String pageUrl, String source, String tag) {
            this.info = info;
            this.pageId = pageId;
            this.url = pageUrl;
            this.source = source;
            this.tag = tag;
            this.adData = null;
            this.downloadInfo = null;
            this.adInfo = null;
        }

        public static PopupInfo getInfo(PopupData data) {
            return data.info;
        }

        public static void setTag(PopupData data, String tag) {
            data.updateTag(tag);
        }

        private void updateTag(String tag) {
            this.tag = tag;
        }

        public static String getPageId(PopupData data) {
            return data.pageId;
        }

        public static String getTag(PopupData data) {
            return data.tag;
        }

        public static ImageSource getDownloadInfo(PopupData data) {
            return data.downloadInfo;
        }

        public static RequestModel getAdInfo(PopupData data) {
            return data.adInfo;
        }

        public static RequestParams getAdData(PopupData data) {
            return data.adData;
        }

        public static String getUrl(PopupData data) {
            return data.url;
        }

        public static String getSource(PopupData data) {
            return data.source;
        }
    }

    public final EmoticonOverlay host;

    /**
     * Closes the popup once the countdown has expired, otherwise reschedules itself.
     */
    public static class CountDownTask extends WeakReference<PopupView> implements Runnable {
        /**
         * Extending WeakReference means the queued task does not by itself keep the view
         * reachable.
         */
        public CountDownTask(PopupView popupView) {
            super(popupView);
        }

        @Override
        public void run() {
            // Null once the view has been collected; the task then ends without reposting.
            PopupView self = get();
            if (null == self) {
                return;
            }

            // After detaching, the task returns without reposting, which ends this countdown
            // chain.
            if (!self.attachedToWindow) {
                return;
            }

            final PopupData data = self.data;
            long current = System.currentTimeMillis();
            // Example: a nested popup moves expireTime to 9000 ms while the first post runs at
            // 5000 ms, so the task reposts for 4000 ms and only then dismisses and logs a
            // countdown close.
            if (current >= self.expireTime) {
                ValnezoSdk.dismissPopup(self.host);
                ValnezoSdk.trackEvent(data.pageId, "close", "count_down",
                        data.source, data.tag);
            } else {
                self.postDelayed(self.countDownTask,
                        self.expireTime - current);
            }
        }
    }

    /**
     * Set by the attach and detach callbacks and read by CountDownTask before it acts.
     */
    public boolean attachedToWindow = false;

    public PopupView(EmoticonOverlay host, PopupData data) {
        // The host's activity is the context for this view and every child.
        super(host.getActivity());
        this.data = data;
        Activity context = host.getActivity();
        // ARGB value with alpha 0x80 over black, dimming what lies behind the popup.
        setBackgroundColor(0x80000000);
        // Makes the backdrop consume touches so they do not reach the views underneath, and lets
        // the click listener below close the popup.
        setClickable(true);
        container = new SizeContainer(context);
        container.setId(ViewIds.generateId());
        mediaView = new BaseImageView(context);
        mediaView.setId(ViewIds.generateId());
        container.addView(mediaView);
        // Added without explicit params, so RelativeLayout supplies RelativeLayout.LayoutParams;
        // the layout methods cast to that type and must run after these addView calls.
        addView(container);
        countdownLabel = new CountdownLabel(context);
        countdownLabel.setId(ViewIds.generateId());
        countdownLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        countdownLabel.setTextColor(Color.WHITE);
        int paddingH = DensityUtils.dpToPx(context, 9);
        int paddingV = DensityUtils.dpToPx(context, 2);
        countdownLabel.setPadding(paddingH, paddingV, paddingH, paddingV);
        countdownLabel.setTypeface(Typeface.MONOSPACE);
        addView(countdownLabel);

        buttonSize = DensityUtils.dpToPx(context, 32);
        this.host = host;

        // Runs before the countdown is posted, so expireTime is already set when the task first
        // runs.
        showContent(data);

        setOnClickListener(this::onCloseClick);
        countdownLabel.setOnClickListener(this::onCloseClick);

        // Only popup info with a positive countdown schedules closing; ad content and zero or
        // negative countdowns stay until clicked.
        if (null != PopupData.getInfo(data) && PopupData.getInfo(data).countdown > 0) {
            postDelayed(countDownTask, PopupData.getInfo(data).countdown);
        }
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        // Dismisses for both payload kinds, but logs a close event only for popup info.
        ValnezoSdk.dismissPopup(host);
        if (null != PopupData.getInfo(data)) {
            ValnezoSdk.trackEvent(PopupData.getPageId(data), "close", "pop_click_close", null, PopupData.getTag(data));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onAdClick(PopupInfo info, PopupData data, View v) {
        // A null action leaves the popup open and only records the view click.
        PopupAction uiAction = info.action;
        if (null != uiAction) {
            // A popup action with a nested popup replaces the content in place; the click report's
            // returned tag is stored first, so the new PopupData carries it.
            if (TextUtils.equals(uiAction.type, "popup") && null != info.action.popup) {
                PopupData.setTag(data, PopupTracker.report(PopupData.getPageId(data),
                        "pop_adclick", PopupData.getSource(data), PopupData.getTag(data)));
                // The new PopupData reaches only showContent's listeners and click handler; the
                // data field keeps the first payload, which countdown closing and attach reporting
                // still use.
                showContent(new PopupData(info.action.popup, PopupData.getPageId(data),
                        PopupData.getUrl(data), PopupData.getSource(data), PopupData.getTag(data)));
            } else {
                // Any other action type, or a popup action without a nested popup, goes to
                // PopupTracker.perform with this view's activity, and then the overlay is
                // dismissed.
                PopupData.setTag(data, PopupTracker.perform((Activity) getContext(), info.action, PopupData.getPageId(data), "pop_adclick", PopupData.getSource(data), PopupData.getTag(data)));
                ValnezoSdk.dismissPopup(host);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showContent(PopupData data) {
        if (null != PopupData.getInfo(data)) {
            PopupInfo info = PopupData.getInfo(data);
            // Only the exact string fullscreen selects the full layout; any other or null mode
            // uses the centred layout.
            boolean fullscreen = TextUtils.equals(info.displayMode, "fullscreen");
            SizeContainer container = this.container;
            if (fullscreen) {
                // Each branch sets the container size, then calls a layout method that clears the
                // other method's rules, since a nested popup can switch modes on the same view.
                container.setContentSize(0, 0);
                layoutFullscreen();
            } else {
                container.setContentSize(info.width, info.height);
                layoutNormal();
            }
            // The listener logs open success or failure with this payload's page id and tag.
            mediaView.load(info.imageUrl, -1, -1, 0, fullscreen,
                    new PopupOpenListener(this, data));

            countdownLabel.setCountdown(info.countdown);
            if (info.countdown > 0) {
                expireTime = System.currentTimeMillis() + info.countdown;
            }
            // Replacing the listener on each call binds the image click to the info and payload
            // now shown.
            mediaView.setOnClickListener(v -> onAdClick(info, data, v));
        } else if (null != PopupData.getDownloadInfo(data)) {
            ImageSource downloadInfo = PopupData.getDownloadInfo(data);

            // Ad content always uses the centred layout with no countdown; expireTime is left as
            // it was, and no closing task is posted for it.
            container.setContentSize(1, 1);
            layoutNormal();

            mediaView.load(downloadInfo.url, -1, -1, 0, true,
                    new AdDownloadListener(this, data, downloadInfo));

            countdownLabel.setCountdown(-1L);

            mediaView.setOnClickListener(v -> onDownloadClick(data, downloadInfo, v));
        }
    }

    @SensorsDataInstrumented
    private void onDownloadClick(PopupData data, ImageSource downloadInfo, View v) {
        // The cast to Activity holds because the constructor built this view on the host's
        // activity.
        ValnezoSdk.openAd((Activity) getContext(),
                PopupData.getAdInfo(data), PopupData.getAdData(data), downloadInfo);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The container fills the overlay with no margins and no vertical centring; the label moves to
     * the top-right corner, 49dp from the top and 20dp from the right.
     */
    public void layoutFullscreen() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                container.getLayoutParams();
        lp.leftMargin = 0;
        lp.bottomMargin = 0;
        lp.rightMargin = 0;
        lp.topMargin = 0;
        lp.height = LayoutParams.MATCH_PARENT;
        lp.width = LayoutParams.MATCH_PARENT;

        // A subject of 0 removes a rule in RelativeLayout, undoing the centring that layoutNormal
        // adds.
        lp.addRule(CENTER_VERTICAL, 0);

        countdownLabel.setFullscreen(true);

        lp = (RelativeLayout.LayoutParams) countdownLabel.getLayoutParams();
        lp.width = LayoutParams.WRAP_CONTENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.topMargin = DensityUtils.dpToPx(host.getActivity(), 49);
        lp.rightMargin = DensityUtils.dpToPx(host.getActivity(), 20);

        lp.bottomMargin = 0;

        // Clears the below and centring rules set by layoutNormal before pinning the label to the
        // top-right.
        lp.addRule(BELOW, 0);
        lp.addRule(CENTER_HORIZONTAL, 0);
        lp.addRule(ALIGN_PARENT_TOP);
        lp.addRule(ALIGN_PARENT_RIGHT);
    }

    /**
     * The container wraps its content with 50dp side margins and is centred vertically; the label
     * becomes a buttonSize square centred 23dp below it.
     */
    public void layoutNormal() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                container.getLayoutParams();
        lp.leftMargin = lp.rightMargin = DensityUtils.dpToPx(getContext(), 50);
        lp.width = LayoutParams.WRAP_CONTENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.bottomMargin = 0;
        lp.topMargin = 0;
        lp.addRule(CENTER_VERTICAL);

        countdownLabel.setFullscreen(false);

        lp = (RelativeLayout.LayoutParams) countdownLabel.getLayoutParams();
        lp.height = lp.width = buttonSize;
        lp.topMargin = DensityUtils.dpToPx(getContext(), 23);
        lp.rightMargin = 0;
        lp.addRule(BELOW, container.getId());
        lp.addRule(CENTER_HORIZONTAL);
        // Clears the top-right pinning set by layoutFullscreen, or it would override the below
        // rule.
        lp.addRule(ALIGN_PARENT_TOP, 0);
        lp.addRule(ALIGN_PARENT_RIGHT, 0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;

        // Each attach sends a report with the page URL and stores the returned tag, so later click
        // and close events use it.
        PopupData.setTag(data, PopupTracker.report(PopupData.getPageId(data),
                PopupData.getUrl(data), PopupData.getSource(data), PopupData.getTag(data)));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
    }

    /**
     * Static read access to the view's state and countdown task.
     */
    public static boolean isAttached(PopupView self) {
        return self.attachedToWindow;
    }

    public static PopupData getData(PopupView self) {
        return self.data;
    }

    public static EmoticonOverlay getHost(PopupView self) {
        return self.host;
    }

    public static CountDownTask getCountDownTask(PopupView self) {
        return self.countDownTask;
    }
}
