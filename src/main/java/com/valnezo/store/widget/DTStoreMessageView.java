/*
 * Shows an emoji or sticker message in an EmojiTextView and, for stickers, can add an image tail
 * fetched from the SDK: an avatar, a two-line caption, a label and up to two overlay images. The
 * constructor builds every child in code. The overlays and the label strip are pinned to the text
 * view's bounds, the avatar to its top right corner, and the caption below it. showText and
 * showSticker wrap their input in a one-element message and go through showMessage, which sets the
 * content, resets the decorations through applyMessageType and, for face-type messages with tails
 * enabled in the remote config, calls loadSticker. The load callbacks store the result in
 * messageData and post render; the click listener then reads messageData and trackingCode to
 * choose between an ad click and the emoji detail page.
 */
package com.valnezo.store.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.base.data.imagetail.ImageResult;
import com.valnezo.base.data.imagetail.ImageTail;
import com.valnezo.base.data.imagetail.TailLabel;
import com.valnezo.base.net.ImageLoadListener;
import com.valnezo.base.data.remote.model.SdkConfig;
import com.valnezo.core.util.AppThreads;
import com.valnezo.sdk.RemotePlayer;
import com.valnezo.sdk.SdkClient;
import com.valnezo.sdk.image.ImageDrawable;
import com.valnezo.sdk.image.SizeUtil;
import com.valnezo.sdk.track.EventTracker;
import com.valnezo.sdk.util.ViewCompatUtil;
import com.valnezo.sdk.widget.BaseImageView;
import com.valnezo.sdk.widget.OverlayImageView;
import com.valnezo.store.sticker.StickerBuilder;
import com.valnezo.store.visible.messaging.DTStoreMessage;
import com.valnezo.store.visible.messaging.DTStoreMessageElement;
import com.valnezo.store.visible.messaging.DTStoreSticker;
import com.ixdetec.baseframe.utils.DensityUtil;
import com.ixdetec.bqmmsdk.data.SdkManager;
import com.ixdetec.bqmmsdk.emoji.CaptionView;
import com.ixdetec.bqmmsdk.emoji.EmojiTextView;
import com.ixdetec.bqmmsdk.resourceutil.ResourceUtil;
import com.ixdetec.bqmmsdk.resourceutil.ViewIdUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

public class DTStoreMessageView extends RelativeLayout {
    /**
     * Installed as the view's real click listener. It runs the tail or emoji action first and then
     * forwards to the listener given through setOnClickListener. It holds the view through a
     * WeakReference, so the listener alone does not keep the view reachable.
     */
    public static class BQMMMessageTextClickedListener implements OnClickListener {
        /**
         * When true, the forwarded listener runs only while the text view is in web mode;
         * setDisableNextListenerUntilSuccess turns it on.
         */
        public boolean disableUntilSuccess;
        public OnClickListener nextListener;
        public WeakReference<DTStoreMessageView> viewRef;

        public BQMMMessageTextClickedListener(DTStoreMessageView view) {
            this.disableUntilSuccess = false;
            this.viewRef = new WeakReference(view);
        }

        /**
         * Stores the flag on the given listener and returns that same value, so a caller can
         * assign and test it in one expression.
         */
        public static boolean setDisableUntilSuccess(BQMMMessageTextClickedListener listener, boolean disableUntilSuccess) {
            listener.disableUntilSuccess = disableUntilSuccess;
            return disableUntilSuccess;
        }

        public void setNextListener(OnClickListener listener) {
            this.nextListener = listener;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // If the view has been collected, only the analytics call at the end runs.
            DTStoreMessageView view = this.viewRef.get();
            if (view != null) {
                // Assumes the view was built with an Activity context; any other Context type
                // makes this cast throw ClassCastException.
                Activity activity = (Activity) view.getContext();
                if (activity != null) {
                    ImageResult messageData = DTStoreMessageView.getMessageData(view);
                    // An image tail with a click action takes the click; otherwise the emoji detail opens
                    if (messageData == null || messageData.tail == null || messageData.tail.clickAction == null) {
                        // With no tail action, the detail page opens only when the text view
                        // reports an emoji code; otherwise nothing is opened here.
                        if (DTStoreMessageView.getMessageTextView(view).getCode() != null) {
                            SdkManager.getInstance().openEmojiDetail(activity, DTStoreMessageView.getMessageTextView(view).getCode());
                        }
                    } else {
                        // Passes the code returned by the impression tracker in loadSticker, which
                        // is null if no impression has been recorded for this view yet.
                        EventTracker.handleAdClick(activity, messageData.tail.clickAction, messageData.tail.trackId, "imagetail_adclick", null, DTStoreMessageView.getTrackingCode(view));
                    }
                }
                // Example: with disableUntilSuccess true and the text view not in web mode, the
                // next listener is skipped; with the flag false, it runs whenever one is set.
                if (this.nextListener != null && (!this.disableUntilSuccess || view.messageTextView.isWebMode())) {
                    this.nextListener.onClick(v);
                }
            }
            // Reports the click to Sensors analytics whether or not the view still exists.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Message type keys passed to showMessage and on to EmojiTextView.setContent; EMOJITYPE hides
     * the avatar and caption with GONE, and any other type uses INVISIBLE.
     */
    public static final String EMOJITYPE = "emojitype";
    public static final String FACETYPE = "facetype";
    public static final String WEBTYPE = "webtype";
    public final BaseImageView avatarView;
    public final CaptionView captionView;
    public BQMMMessageTextClickedListener clickListener;
    public OverlayImageView firstImageView;
    public TextView labelView;
    public EmojiTextView messageTextView;
    /**
     * Tail result for the shown sticker, or null. applyMessageType clears it, the load callbacks
     * write it, and render and the click listener read it.
     */
    public ImageResult messageData;
    public OverlayImageView secondImageView;
    /**
     * Code of the sticker being shown, or null for non-face messages; the load callbacks compare
     * against it to drop results for an earlier request.
     */
    public String stickerCode;
    /**
     * Set from the impression tracker on a successful load and sent with ad clicks; showing a new
     * message does not reset it.
     */
    public String trackingCode;
    /**
     * Applies the resolved style only to the text view; the other children are built from the
     * plain context.
     */
    public ContextThemeWrapper themeContext;

    public DTStoreMessageView(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * Here defStyle is a style resource, passed on as defStyleRes rather than as a style
     * attribute.
     */
    public DTStoreMessageView(Context context, int defStyle) {
        this(context, (AttributeSet) null, 0, defStyle);
    }

    public DTStoreMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public DTStoreMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DTStoreMessageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        int resId = defStyleRes;
        // With no style resource given, the style named DTStoreMessageView is looked up by name;
        // if the lookup throws ClassNotFoundException, resId stays 0.
        if (resId == 0) {
            try {
                resId = ResourceUtil.getResourceId(context, "style", "DTStoreMessageView");
            } catch (ClassNotFoundException e) {
            }
        }
        int resourceIdForBigEmoji = resId;
        this.themeContext = new ContextThemeWrapper(context, resourceIdForBigEmoji);
        this.messageTextView = new EmojiTextView(this.themeContext);
        // The text view needs an id before the other children are added, because their
        // RelativeLayout rules refer to it.
        this.messageTextView.setId(ViewIdUtil.generateViewId());
        this.messageTextView.setId(ViewIdUtil.generateViewId());
        // From here the variable holds the text view's id, and every alignment rule below anchors
        // on it.
        resourceIdForBigEmoji = this.messageTextView.getId();
        // Every text set on the text view first passes through modifyTextBeforeDisplay, so a
        // subclass can rewrite it.
        this.messageTextView.setTextListener(new EmojiTextView.OnSetTextListener() {
            @Override
            public CharSequence onSetText(CharSequence text) {
                return DTStoreMessageView.this.modifyTextBeforeDisplay(text);
            }
        });
        addView(this.messageTextView);
        // Both overlay images cover exactly the text view's bounds and stay GONE until render
        // finds label images for them.
        this.firstImageView = new OverlayImageView(context);
        LayoutParams linkImageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linkImageParams.addRule(RelativeLayout.ALIGN_LEFT, resourceIdForBigEmoji);
        linkImageParams.addRule(RelativeLayout.ALIGN_TOP, resourceIdForBigEmoji);
        linkImageParams.addRule(RelativeLayout.ALIGN_RIGHT, resourceIdForBigEmoji);
        linkImageParams.addRule(RelativeLayout.ALIGN_BOTTOM, resourceIdForBigEmoji);
        this.firstImageView.setLayoutParams(linkImageParams);
        this.firstImageView.setVisibility(View.GONE);
        addView(this.firstImageView);
        this.secondImageView = new OverlayImageView(context);
        linkImageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linkImageParams.addRule(RelativeLayout.ALIGN_LEFT, resourceIdForBigEmoji);
        linkImageParams.addRule(RelativeLayout.ALIGN_TOP, resourceIdForBigEmoji);
        linkImageParams.addRule(RelativeLayout.ALIGN_RIGHT, resourceIdForBigEmoji);
        linkImageParams.addRule(RelativeLayout.ALIGN_BOTTOM, resourceIdForBigEmoji);
        this.secondImageView.setLayoutParams(linkImageParams);
        this.secondImageView.setVisibility(View.GONE);
        addView(this.secondImageView);
        // The avatar sits at the text view's top right corner and stays GONE until
        // applyMessageType or render changes it.
        this.avatarView = new BaseImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, this.messageTextView.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, this.messageTextView.getId());
        this.avatarView.setVisibility(View.GONE);
        addView(this.avatarView, layoutParams);
        // The frame spans the text view's width at its bottom edge, raised 4dp; the label is
        // centered horizontally inside it with 4dp padding and 10sp text.
        FrameLayout labelLayout = new FrameLayout(context);
        LayoutParams labelLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, resourceIdForBigEmoji);
        labelLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, resourceIdForBigEmoji);
        labelLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, resourceIdForBigEmoji);
        int n4dp = SizeUtil.dpToPx(context, 4.0f);
        labelLayoutParams.bottomMargin = n4dp;
        labelLayout.setLayoutParams(labelLayoutParams);
        this.labelView = new TextView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        this.labelView.setLayoutParams(params);
        this.labelView.setPadding(n4dp, n4dp, n4dp, n4dp);
        this.labelView.setGravity(Gravity.CENTER);
        this.labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
        this.labelView.setVisibility(View.GONE);
        labelLayout.addView(this.labelView);
        addView(labelLayout);
        // The caption sits below the text view, at the parent's left edge, 6dp lower.
        this.captionView = new CaptionView(context);
        LayoutParams captionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        captionParams.addRule(RelativeLayout.BELOW, this.messageTextView.getId());
        captionParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        captionParams.topMargin = DensityUtil.dip2px(6.0f);
        this.captionView.setLayoutParams(captionParams);
        this.captionView.setVisibility(View.GONE);
        addView(this.captionView);
        // Registered through super because this class's setOnClickListener only stores the next
        // listener in the chain.
        this.clickListener = new BQMMMessageTextClickedListener(this);
        super.setOnClickListener(this.clickListener);
    }

    public String getStickerCode() {
        return this.stickerCode;
    }

    /**
     * Hook that returns the text unchanged by default; the text view calls it for every text it
     * sets.
     */
    public CharSequence modifyTextBeforeDisplay(CharSequence originalText) {
        return originalText;
    }

    @Deprecated
    public void setBigEmojiShowSize(int emojiShowSize) {
        setStickerSize(emojiShowSize);
    }

    public void setConflictSpanClasses(Class[] classes) {
        this.messageTextView.setSpanClasses(classes);
    }

    /**
     * From now on, the forwarded click listener runs only while the text view is in web mode.
     */
    public void setDisableNextListenerUntilSuccess() {
        this.clickListener.disableUntilSuccess = true;
    }

    public void setEmojiSize(int emojiSize) {
        this.messageTextView.setEmojiSize(emojiSize);
    }

    public void setMaxWidth(int maxWidth) {
        this.messageTextView.setMaxWidth(maxWidth);
    }

    /**
     * Treats the value as dp and converts it with DensityUtil before applying it as the text
     * view's maximum width.
     */
    public void setMaxWidthDip(float pixel) {
        setMaxWidth(DensityUtil.dip2px(pixel));
    }

    public void setMovementMethod(MovementMethod movementMethod) {
        this.messageTextView.setMovementMethod(movementMethod);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener.setNextListener(listener);
    }

    public void setScrolling(boolean scroll) {
        this.messageTextView.setSuppressed(scroll);
    }

    @Deprecated
    public void setSmallEmojiShowSize(int emojiShowSize) {
        setEmojiSize(emojiShowSize);
    }

    /**
     * The deprecated setBigEmojiShowSize routes here too, as setSmallEmojiShowSize routes to
     * setEmojiSize.
     */
    public void setStickerSize(int stickerSize) {
        this.messageTextView.setBigSize(stickerSize);
    }

    /**
     * Goes through the text view's text listener, so modifyTextBeforeDisplay applies.
     */
    public void setText(CharSequence text) {
        this.messageTextView.setText(text);
    }

    public void setTextColor(int color) {
        this.messageTextView.setTextColor(color);
    }

    public void setTextSize(int unit, float size) {
        this.messageTextView.setTextSize(unit, size);
    }

    public void setUnicodeEmojiSpanSizeRatio(float ratio) {
        this.messageTextView.setScale(ratio);
    }

    /**
     * A null message leaves the view unchanged, and messageType must not be null because equals is
     * called on it. stickerCode is cleared before any new request, so callbacks for an earlier
     * sticker are dropped. Example: showSticker("a") then showSticker("b") before a's tail
     * arrives; a's success finds stickerCode "b" and returns without touching the view.
     */
    public void showMessage(DTStoreMessage message, String messageType) {
        if (message != null) {
            this.messageTextView.setContent(message.toString(), messageType, message.toJSONArray());
            applyMessageType(messageType);
            this.stickerCode = null;
            // Only the first element of a face-type message is parsed for the sticker code; an
            // empty message leaves stickerCode null.
            if (messageType.equals(FACETYPE) && message.size() > 0) {
                this.stickerCode = StickerBuilder.parse(message.get(0).value).code;
                // Tails are fetched only when a remote config exists and enables them; otherwise
                // the sticker shows with no decorations.
                SdkConfig config = RemotePlayer.getConfig();
                if (config != null && config.imageTailEnabled) {
                    loadSticker(this.stickerCode);
                }
            }
        }
    }

    public void showSticker(DTStoreSticker sticker) {
        showSticker(sticker.code);
    }

    public void showSticker(String code) {
        // Wraps the code in a one-element sticker message shown as face type, which may start a
        // tail load.
        DTStoreMessage dtStoreMessage = new DTStoreMessage(1);
        dtStoreMessage.add(new DTStoreMessageElement(DTStoreMessageElement.Type.STICKER, code));
        showMessage(dtStoreMessage, FACETYPE);
    }

    public void showText(String text) {
        // Wraps the text in a one-element text message shown as emoji type; stickerCode ends up
        // null, so any pending tail result no longer matches and is dropped.
        DTStoreMessage dtStoreMessage = new DTStoreMessage(1);
        dtStoreMessage.add(new DTStoreMessageElement(DTStoreMessageElement.Type.TEXT, text));
        showMessage(dtStoreMessage, EMOJITYPE);
    }

    // Clears the image tail; for plain emoji messages the avatar and caption are removed from layout
    private void applyMessageType(String messageType) {
        // Clearing messageData here means a click made before the new tail arrives falls back to
        // the emoji detail. INVISIBLE keeps the avatar and caption's space in the layout, while
        // GONE removes it.
        this.messageData = null;
        int visibility = TextUtils.equals(messageType, EMOJITYPE) ? View.GONE : View.INVISIBLE;
        this.avatarView.setVisibility(visibility);
        if (TextUtils.equals(messageType, EMOJITYPE)) {
            visibility = View.GONE;
        } else {
            visibility = View.INVISIBLE;
        }
        this.captionView.setVisibility(visibility);
        this.firstImageView.setVisibility(View.GONE);
        this.secondImageView.setVisibility(View.GONE);
        this.labelView.setVisibility(View.GONE);
    }

    /**
     * A null code does nothing. The caption is INVISIBLE while the request runs. Both callbacks
     * only store the result and post a render, and only while the view still shows that code.
     */
    private void loadSticker(String code) {
        if (code != null) {
            this.captionView.setVisibility(View.INVISIBLE);
            SdkClient.requestImageTail(code, new ImageLoadListener() {
                // The fail callback's int parameter is also named code, so the requested string is
                // kept in this field for the comparisons.
                private final String requestedCode = code;

                @Override
                public void fail(int code, String msg) {
                    if (!TextUtils.equals(requestedCode, DTStoreMessageView.this.stickerCode)) {
                        return;
                    }
                    // Clearing the result makes the posted render do nothing, so the decorations
                    // stay as applyMessageType left them, with the caption INVISIBLE.
                    DTStoreMessageView.this.messageData = null;
                    DTStoreMessageView.this.scheduleRender();
                }

                @Override
                public void success(ImageResult result) {
                    if (!TextUtils.equals(requestedCode, DTStoreMessageView.this.stickerCode)) {
                        return;
                    }
                    DTStoreMessageView.this.messageData = result;
                    // render reads the field when the posted task runs, not this result, so
                    // whatever messageData holds at that moment is what gets drawn.
                    DTStoreMessageView.this.scheduleRender();
                    // Type 1 with a tail and type 3 with a trackId record an impression and keep
                    // its code for ad clicks. Any other result resets to face-type defaults, which
                    // also clears messageData again.
                    if (DTStoreMessageView.this.messageData.type == 1 && DTStoreMessageView.this.messageData.tail != null) {
                        DTStoreMessageView.this.trackingCode = EventTracker.trackImpression(DTStoreMessageView.this.messageData.tail.trackId, "imagetail_1", null, null);
                    } else if (DTStoreMessageView.this.messageData.type == 3 && DTStoreMessageView.this.messageData.trackId != null) {
                        DTStoreMessageView.this.trackingCode = EventTracker.trackImpression(DTStoreMessageView.this.messageData.trackId, "imagetail_3", null, null);
                    } else {
                        DTStoreMessageView.this.applyMessageType(DTStoreMessageView.FACETYPE);
                    }
                }
            });
        }
    }

    private void scheduleRender() {
        // Defers render to AppThreads.mainHandler; each call posts its own task, so two quick
        // callbacks render twice.
        AppThreads.mainHandler.post(() -> render());
    }

    // Shows the avatar, caption, label and overlay images of a loaded image tail
    private void render() {
        // Only type-1 results with a tail are drawn; anything else returns without changing any
        // child.
        if (this.messageData != null && this.messageData.type == 1 && this.messageData.tail != null) {
            String[] texts;
            ImageTail ui = this.messageData.tail;
            // Without an icon URL, the avatar keeps the visibility applyMessageType gave it; the
            // icon is requested at 25dp square.
            if (ui.iconUrl != null) {
                this.avatarView.setVisibility(View.VISIBLE);
                int dp = DensityUtil.dip2px(25.0f);
                this.avatarView.load(ui.iconUrl, dp, dp, null);
            }
            texts = this.messageData.tail.texts;
            // Missing caption lines become empty strings; for example, texts of length 1 gives an
            // empty second line. textStyles is indexed at 0 and 1 directly. The caption is shown
            // only if at least one line has text; otherwise it stays INVISIBLE.
            String firstString = texts.length > 0 ? texts[0] : "";
            String secondString = texts.length > 1 ? texts[1] : "";
            this.captionView.setFirstLine(firstString, this.messageData.tail.textStyles[0]);
            this.captionView.setSecondLine(secondString, this.messageData.tail.textStyles[1]);
            if (!TextUtils.isEmpty(firstString) || !TextUtils.isEmpty(secondString)) {
                this.captionView.setVisibility(View.VISIBLE);
            }
            // With no label, the label and both overlays are hidden at the end of the method.
            TailLabel label = this.messageData.tail.label;
            if (label != null) {
                // A label with neither text nor background color is hidden. Text and text color
                // are applied only when present, so a label without them keeps whatever an earlier
                // tail set.
                if (label.text == null && label.backgroundColor == null) {
                    this.labelView.setVisibility(View.GONE);
                } else {
                    this.labelView.setVisibility(View.VISIBLE);
                    if (label.text != null) {
                        this.labelView.setText(label.text);
                    }
                    if (label.backgroundColor != null) {
                        this.labelView.setBackgroundColor(label.backgroundColor.intValue());
                    } else {
                        // Clears any background color left from an earlier tail.
                        ViewCompatUtil.setBackground(this.labelView, null);
                    }
                    if (label.textColor != null) {
                        this.labelView.setTextColor(label.textColor.intValue());
                    }
                }
                // Each label image becomes the background drawable of its overlay, filling the
                // text view's bounds; a null slot hides that overlay. label.images is indexed at 0
                // and 1 directly.
                if (label.images[0] != null) {
                    this.firstImageView.setVisibility(View.VISIBLE);
                    ViewCompatUtil.setBackground(this.firstImageView, new ImageDrawable(label.images[0], null, getResources(), false, null));
                } else {
                    this.firstImageView.setVisibility(View.GONE);
                }
                if (label.images[1] != null) {
                    this.secondImageView.setVisibility(View.VISIBLE);
                    ViewCompatUtil.setBackground(this.secondImageView, new ImageDrawable(label.images[1], null, getResources(), false, null));
                    // Returns early so the no-label branch below does not hide what was just
                    // shown.
                    return;
                }
                this.secondImageView.setVisibility(View.GONE);
                return;
            }
            this.labelView.setVisibility(View.GONE);
            this.firstImageView.setVisibility(View.GONE);
            this.secondImageView.setVisibility(View.GONE);
        }
    }

    /**
     * These static accessors reach the fields and private methods through a view instance, as the
     * nested listener does; each setter returns the value it stored.
     */
    public static ImageResult setMessageData(DTStoreMessageView view, ImageResult messageData) {
        view.messageData = messageData;
        return messageData;

    }

    public static ImageResult getMessageData(DTStoreMessageView view) {
        return view.messageData;

    }


    /**
     * Let callers outside the class post a render or reset the decorations for a given type.
     */
    public static void scheduleRender(DTStoreMessageView view) {
        view.scheduleRender();

    }

    public static void applyMessageType(DTStoreMessageView view, String messageType) {
        view.applyMessageType(messageType);

    }


    public static String setTrackingCode(DTStoreMessageView view, String trackingCode) {
        view.trackingCode = trackingCode;

        return trackingCode;
    }

    public static String getTrackingCode(DTStoreMessageView view) {
        return view.trackingCode;

    }

    public static EmojiTextView getMessageTextView(DTStoreMessageView view) {
        return view.messageTextView;

    }

}
