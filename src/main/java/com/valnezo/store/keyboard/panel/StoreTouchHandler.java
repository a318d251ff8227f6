/*
 * Turns single taps and long presses on a sticker panel page into actions. Each tap reads the
 * current PanelData from the StickerPanelView and maps the touch to a grid cell or a child view.
 * It then inserts text, sends a key, sticker or GIF, retries loading, or opens an ad or promotion,
 * and in most cases reports an event through StoreManager. Many branches return true even when
 * nothing under the finger matched, so the tap still counts as handled.
 */
package com.valnezo.store.keyboard.panel;

import android.app.Activity;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.valnezo.base.gif.GifParams;
import com.valnezo.base.util.UiThread;
import com.valnezo.sdk.ValnezoSdk;
import com.valnezo.sdk.ad.AdNavigator;
import com.valnezo.sdk.codec.SessionIds;
import com.valnezo.sdk.image.AdHolder;
import com.valnezo.store.StoreManager;
import com.valnezo.store.data.DelayedTask;
import com.valnezo.store.keyboard.action.EmojiCollectionAction;
import com.valnezo.store.ui.input.InputBridge;
import com.valnezo.store.ui.model.CollectionData;
import com.valnezo.store.ui.model.CollectionItem;
import com.valnezo.store.ui.model.PanelData;
import com.valnezo.store.emoji.model.collection.EmojiPayload;
import com.valnezo.store.model.api.collection.CollectionEntry;
import com.valnezo.store.model.api.collection.CollectionGif;
import com.valnezo.store.emoji.Emoticon;
import app.util.NetworkUtils;
import com.ixdetec.bqmmsdk.data.report.event.PageEvent;
import com.ixdetec.bqmmsdk.manager.PackageReporter;
import com.ixdetec.bqmmsdk.resourceutil.StringResources;
import com.ixdetec.bqmmsdk.util.ToastUtils;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

/**
 * Gesture listener for one sticker panel page. A tap is routed by which PanelData field is set:
 * recommend, then emojis, collection, stickers, and finally slot with item.
 */
public class StoreTouchHandler implements GestureDetector.OnGestureListener {
    /**
     * Page this listener reads data from and acts on; page state is reached through
     * StickerPanelView's static accessors.
     */
    public final StickerPanelView controller;
    /**
     * Used to find the InputBridge and to start the collection settings action.
     */
    public final Activity activity;

    public StoreTouchHandler(StickerPanelView controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    /**
     * Callback for StoreManager.useCollectionStore: schedules the store's refresh one second later
     * on the main handler, and meanwhile asks the host to load emoji codes for this page's
     * category.
     */
    private void refreshAfterDelay(DelayedTask store) {
        UiThread.mainHandler.postDelayed(store::refresh, 1000L);
        StickerPanelView.getHost(controller).requestEmojiCodeLoad(controller.categoryId);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A tap with no page loaded is not handled.
        PanelData panel = StickerPanelView.getPage(controller);
        if (panel != null) {
            if (panel.recommend!=null){
                // If the recommend bar is disabled, control skips every other branch and the tap
                // falls through to return false.
                if (StickerPanelView.getRecommendView(controller).progressBar.isEnabled()) {

                    // Rounded because hitTestContent takes ints and offsets them by the recommend
                    // view's own position.
                    int clickX = Math.round(e.getX());
                    int clickY = Math.round(e.getY());

                    if (StickerPanelView.getRecommendView(controller).hitTestContent(clickX, clickY)) {
                        // The bar is set to zero before the mode and network checks, so it shows 0
                        // even when one of the toasts follows.
                        StickerPanelView.getRecommendView(controller).progressBar.setProgress(0.0F);
                        // Data mode is checked before connectivity; the click and the "t" event
                        // with package id and page index are reported only when a network is
                        // available.
                        if (ToastUtils.isDataMode()) {
                            ToastUtils.show(controller.getContext(), StringResources.Texts.TOAST_DATA_MODE);
                        } else if (NetworkUtils.isNetworkAvailable(controller.getContext())) {
                            PackageReporter.getInstance().reportClick(panel.recommend);
                            BQMMEventParam eventParam = new BQMMEventParam();
                            eventParam.setPackageId(panel.recommend.id);
                            eventParam.setIndex(panel.packageIndex);
                            PageEvent downloadRecommendPackage = PageEvent.downloadRecommendPackage;
                            StoreManager.reportEvent("t", eventParam);
                        } else {
                            ToastUtils.show(controller.getContext(), StringResources.Texts.TOAST_NO_NETWORK);
                        }
                    }

                    // With an enabled bar, every tap is consumed, hit or miss.
                    return true;
                }
            }else {
                if (panel.emojis != null) {
                    // Indices below emojis.length insert that text. Index 20 sends a delete key.
                    // Any other index is ignored.
                    int eyeIndex = StickerPanelView.hitTestIndexOf(controller, e.getX(), e.getY(), 7, 3);
                    if (eyeIndex < panel.emojis.length) {
                        SpannableString ss = panel.emojis[eyeIndex];
                        // The emoji is inserted only when an InputBridge exists for the activity,
                        // but the "S" event with its unicode text is reported either way.
                        InputBridge ib = InputBridge.get(activity);
                        if (ib != null) {
                            ib.withInput(input -> input.addEmoji(ss));
                        }
                        BQMMEventParam event = new BQMMEventParam();
                        event.setUnicodeString(ss.toString());
                        PageEvent clickUnicodeEmojiOnKeyboard = PageEvent.clickUnicodeEmojiOnKeyboard;
                        StoreManager.reportEvent("S", event);
                    }else {
                        // the cell after the emoji grid acts as the delete key
                        if (eyeIndex == 20) {
                            InputBridge ib = InputBridge.get(activity);
                            if (ib != null) {
                                ib.withInput(input -> input.dispatchKeyEvent(
                                        new KeyEvent(0, 0, KeyEvent.ACTION_DOWN,
                                                KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                                                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE)));
                            }
                        }
                    }
                    // Emoji pages consume every tap, misses included.
                    return true;
                }
                if (panel.collection != null) {
                    int clickX = Math.round(e.getX());
                    int clickY = Math.round(e.getY());
                    // The index is worked out up front but used only once the data turns out to be
                    // the item array.
                    int eyeIndex = StickerPanelView.hitTestIndexOf(controller, clickX, clickY, 4, 2);
                    // data holds either a sentinel (FAILED, INITIALIZING) or a CollectionItem
                    // array. The cast below relies on every other value being the array.
                    Object sto = panel.collection.data;
                    // On a failed load, the tap is shifted into the empty view's space and tested
                    // against its retry button; with the empty view at top 50, a tap at y = 120 is
                    // tested as y = 70.
                    if (sto == CollectionData.CollectionState.FAILED) {
                        Rect rect = new Rect();
                        StickerPanelView.getEmptyView(controller).getHitRect(rect);
                        int rX = clickX - rect.left;
                        int rY = clickY - rect.top;
                        StickerPanelView.getEmptyView(controller).retryButton.getHitRect(rect);
                        if (rect.contains(rX, rY)) {
                            // Retrying hands refreshAfterDelay to the store as its callback.
                            StoreManager.useCollectionStore(this::refreshAfterDelay);
                        }
                    } else if (sto != CollectionData.CollectionState.INITIALIZING) {
                        CollectionItem[] items = (CollectionItem[]) sto;
                        // Cells past the end of the array and null entries do nothing.
                        if (eyeIndex < items.length) {
                            CollectionItem ch = items[eyeIndex];
                            if (ch != null) {
                                // The tapped cell is highlighted before its action runs, for
                                // settings and content alike.
                                StickerPanelView.getStickerGrid(controller).highlight(eyeIndex);
                                // The settings cell reports event "Z" and opens the emoji
                                // collection action instead of sending anything.
                                if (ch.settings) {
                                    PageEvent clickSettingButtonOnCollectionKeyboard = PageEvent.clickSettingButtonOnCollectionKeyboard;
                                    StoreManager.reportEvent("Z");
                                    ValnezoSdk.startAction(new EmojiCollectionAction(activity));
                                } else {
                                    CollectionEntry inf = ch.emoji;
                                    if (inf != null) {
                                        // Only the "emoji" and "gif" entry types act; any other
                                        // type is highlighted and then ignored.
                                        if (TextUtils.equals(inf.type, "emoji")) {
                                            try {
                                                // Content of the wrong type throws here and is
                                                // caught below, so a bad entry sends nothing and the
                                                // tap is still consumed.
                                                EmojiPayload ep = (EmojiPayload) inf.content;
                                                // The current time in milliseconds serves as the
                                                // session id for stickers; GIFs get theirs from
                                                // SessionIds instead.
                                                String sessionId = String.valueOf(System.currentTimeMillis());
                                                StickerPanelView.sendStickerFor(controller, sessionId, ep.guid, ep.code, ep.packageId, ep.text);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } else if (TextUtils.equals(inf.type, "gif")) {
                                            try {
                                                CollectionGif gi = (CollectionGif) inf.content;
                                                GifParams gp = new GifParams();
                                                // The same session id goes into the GIF parameters
                                                // and the "ab" report, so the send and its event
                                                // share it.
                                                String sessionId = SessionIds.create(false, null);
                                                gp.setSessionId(sessionId);
                                                gp.setGifId(gi.gifId);
                                                gp.setUrl(gi.url);
                                                gp.setWidth(gi.width);
                                                gp.setHeight(gi.height);
                                                gp.setPreviewUrl(gi.previewUrl);
                                                gp.setThumbUrl(gi.thumbUrl);
                                                gp.setMainUrl(gi.mainUrl);
                                                gp.setSize(gi.size);
                                                gp.setDuration(gi.duration);
                                                // Autoplay is on only when the flag is exactly the
                                                // string "1".
                                                gp.setAutoPlay(TextUtils.equals(gi.flag, "1"));
                                                ValnezoSdk.sendGif(false, null, -1, -1, gp);
                                                BQMMEventParam eventParam = new BQMMEventParam();
                                                eventParam.setGifId(gi.gifId);
                                                eventParam.setSessionId(sessionId);
                                                PageEvent clickGifOnCollectionKeyboard = PageEvent.clickGifOnCollectionKeyboard;
                                                StoreManager.reportEvent("ab", eventParam);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return true;
                }
                if (panel.stickers != null) {
                    int emojiIndex = StickerPanelView.hitTestIndexOf(controller, e.getX(), e.getY(), 4, 2);
                    if (emojiIndex < panel.stickers.length) {
                        Emoticon emoticon = panel.stickers[emojiIndex];
                        if (emoticon != null) {
                            StickerPanelView.getStickerGrid(controller).highlight(emojiIndex);
                            // A sticker whose code maps to a cached AdHolder with a link opens
                            // that ad and returns early, so no sticker is sent and no "n" event is
                            // reported.
                            if (StickerPanelView.getStickerCacheOf(controller) != null) {
                                AdHolder h = (AdHolder) StickerPanelView.getStickerCacheOf(controller).get(emoticon.code);
                                if (h != null && h.response.link != null) {
                                    // Relies on the panel's context being an Activity, or the cast
                                    // throws.
                                    Activity act = (Activity) controller.getContext();
                                    AdNavigator.open(act, h.response.link, h.response.adId, "emoji_adclick", null, h.getResultId());
                                    return true;
                                }
                            }

                            // Otherwise the sticker is sent, and event "n" reports its package,
                            // emoji id and the same millisecond session id.
                            String sessionId = String.valueOf(System.currentTimeMillis());
                            StickerPanelView.sendStickerFor(controller, sessionId, emoticon.guid, emoticon.code, emoticon.packageId, emoticon.text);
                            BQMMEventParam eventParam = new BQMMEventParam();
                            eventParam.setPackageId(emoticon.packageId);
                            eventParam.setEmojiId(emoticon.guid);
                            eventParam.setSessionId(sessionId);
                            PageEvent clickBigEmojiOnKeyboard = PageEvent.clickBigEmojiOnKeyboard;
                            StoreManager.reportEvent("n", eventParam);
                        }
                    }
                    return true;
                }
                if (panel.slot != null && panel.item != null) {
                    int clickX = Math.round(e.getX());
                    int clickY = Math.round(e.getY());
                    Rect rect = new Rect();
                    // A tap inside the close button closes the slot; any other tap on the page
                    // opens it.
                    StickerPanelView.getPromotionView(controller).closeButton.getHitRect(rect);
                    if (rect.contains(clickX, clickY)) {
                        // Closing needs a slot index of zero or more; the "close" ad event is
                        // reported only when response info exists, and the host then removes the
                        // promotion for this item and slot.
                        if (panel.slotIndex >= 0) {
                            if (panel.slot.response != null && panel.slot.response.info != null) {
                                ValnezoSdk.reportAdEvent(panel.slot.response.info.adId, "close", panel.item.id, null, StickerPanelView.getLastResultId(controller));
                            }
                            StickerPanelView.getHost(controller).closePromotion(panel.item, panel.slotIndex);
                        }
                    } else {
                        // An ad link is opened only once a result id is known, tagged with the
                        // item id plus "_adclick"; without one, the slot's key and value open the
                        // promotion when both are set, and otherwise nothing happens.
                        if (StickerPanelView.getLastResultId(controller) != null && panel.slot.response != null && panel.slot.response.info != null && panel.slot.response.info.link != null) {
                            AdNavigator.open((Activity) controller.getContext(), panel.slot.response.info.link, panel.slot.response.info.adId, panel.item.id + "_adclick", null, StickerPanelView.getLastResultId(controller));
                        } else {
                            if (panel.slot.key != null && panel.slot.value != null) {
                                ValnezoSdk.openPromotion((Activity) controller.getContext(), panel.requestModel, panel.slot.key, panel.slot.value);
                            }
                        }
                    }
                    return true;
                }
            }

        }
        // Reached with no page, with a disabled recommend bar, or with a page that has none of the
        // routed fields set.
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Scrolls and flings are left unclaimed; SwipePageView runs its own detector for paging.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Hands the press point to the panel to show its preview.
        StickerPanelView.showPreviewFor(controller, e.getX(), e.getY());
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

}
