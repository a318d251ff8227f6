/*
 * Shows one keyboard panel page as one of several kinds of content: a recommended pack with
 * download progress, a text-emoji grid, a collection grid, a store-sticker grid or a promotion
 * image. It does this by switching the visibility of six child views and laying out only the
 * visible ones. setPage binds the content and resets per-page state. setVisible sends open or
 * impression tracking for promotion pages, or starts an asynchronous metadata fetch for sticker
 * pages, whose result StickerMetaLoader posts into stickerCache. Touches go through a
 * GestureDetector with StoreTouchHandler, and drags over grid cells move a preview popup from cell
 * to cell; the static accessors give the handler and the outcome callback access to the panel.
 */
package com.valnezo.store.keyboard.panel;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valnezo.core.LoadCallback;
import com.valnezo.core.promotion.model.ItemInfo;
import com.valnezo.core.promotion.model.PromotionImage;
import com.valnezo.core.util.AppThreads;
import com.valnezo.sdk.ValnezoSdk;
import com.valnezo.sdk.image.SizeUtil;
import com.valnezo.sdk.common.StickerMeta;
import com.valnezo.sdk.widget.drawable.NinePatchAssetDrawable;
import com.valnezo.store.StoreManager;
import com.valnezo.store.net.model.EmojiItem;
import com.valnezo.store.api.CallbackApi;
import com.valnezo.store.sticker.StickerBuilder;
import com.valnezo.store.meta.StickerMetaStore;
import com.valnezo.store.widget.PanelHost;
import com.valnezo.store.visible.messaging.DTStoreSendMessageListener;
import com.valnezo.store.visible.messaging.DTStoreSticker;
import com.valnezo.store.ui.model.CollectionData;
import com.valnezo.store.ui.model.CollectionItem;
import com.valnezo.store.ui.model.PanelData;
import com.valnezo.store.ui.model.PanelSlot;
import com.valnezo.store.ui.panel.GridCell;
import com.valnezo.store.emoji.Emoticon;
import com.valnezo.store.emoji.model.collection.EmojiPayload;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class StickerPanelView extends ViewGroup {
    public final PanelHost host;

    public final StickerGridView stickerGrid;
    public final DownloadProgressView recommendView;
    public final com.ixdetec.bqmmsdk.ui.widget.WebImageView promotionView;
    public final EmojiGrid emojiView;

    public final com.ixdetec.bqmmsdk.ui.widget.LoadFailedView emptyView;
    public final ProgressBar loadingView;

    public final BigEmojiPreview previewEmoji;
    public final TextView previewText;
    public final PopupWindow popup;
    public final GestureDetector gestureDetector;
    /**
     * Side length in pixels of the square preview popup (120 dp). computePopupLocation also uses
     * it to center the popup over a cell.
     */
    public final int popupSize;

    /**
     * categoryId and pageIndex stay -1 until setPage stores the caller's values; nothing else in
     * this class reads them.
     */
    public int categoryId = -1;
    public int pageIndex = -1;
    /**
     * The page currently bound. When it is null, showPreviewAt does nothing and setVisible sends
     * no tracking.
     */
    public PanelData page;

    /**
     * Cell index the preview popup points at, or -1 when no preview is showing. showPreviewAt
     * ignores hits on this same index, so moving inside one cell neither redraws nor re-reports.
     */
    public int selectedIndex = -1;
    /**
     * Metadata keyed by sticker code, filled in asynchronously by StickerMetaLoader for the
     * current page. setPage resets it to null, so it is null until a fetch for the new page
     * completes.
     */
    public HashMap<String, StickerMeta> stickerCache;
    /**
     * sendReady, openSuccess and reported gate reportOpen. reported makes the open report one-shot
     * per page, and openSuccess picks "open_suc" or "open_fail"; setPage clears all three.
     */
    public boolean sendReady;
    public boolean openSuccess;
    public boolean reported;
    /**
     * Tracking id created by the last reportOpen; it is null after setPage and can be read through
     * getLastResultId.
     */
    public String lastResultId;
    /**
     * Last value given to setVisible, which only acts when the value changes.
     */
    public boolean visible = false;

    public StickerPanelView(final Activity activity, PanelHost host) {
        super(activity);

        setClickable(true);

        this.host = host;

        // 120 dp converted to pixels for this display.
        popupSize = SizeUtil.dpToPx(activity, 120.0F);

        // 添加表情的子View
        recommendView = new DownloadProgressView(activity);
        // All six children start GONE; setPage decides which of them to show.
        recommendView.setVisibility(View.GONE);
        emojiView = new EmojiGrid(activity);
        emojiView.setVisibility(View.GONE);
        stickerGrid = new StickerGridView(activity);
        stickerGrid.setVisibility(View.GONE);
        promotionView = new com.ixdetec.bqmmsdk.ui.widget.WebImageView(activity);
        promotionView.setVisibility(View.GONE);
        loadingView = new ProgressBar(activity);
        loadingView.setVisibility(View.GONE);
        emptyView = new com.ixdetec.bqmmsdk.ui.widget.LoadFailedView(activity);
        emptyView.setVisibility(View.GONE);
        // The promotion view is laid out at the panel's full size, so this 14 dp padding is the
        // only inset around the image.
        final int promotionMargin = SizeUtil.dpToPx(activity, 14.0F);
        promotionView.setPadding(promotionMargin, promotionMargin, promotionMargin, promotionMargin);
        addView(recommendView);
        addView(emojiView);
        addView(stickerGrid);
        addView(promotionView);
        addView(loadingView);
        addView(emptyView);

        // 添加预览的弹出View
        final FrameLayout frameLayout = new FrameLayout(activity);
        // The nine-patch asset becomes the popup background; if reading it throws, the trace is
        // printed and the popup simply has no background.
        try {
            frameLayout.setBackgroundDrawable(new NinePatchAssetDrawable(activity.getResources(), "bqmm_pop_1.9.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        final int padding = SizeUtil.dpToPx(activity, 5.0F);
        frameLayout.setPadding(padding, padding, padding, SizeUtil.dpToPx(activity, 15.0F));

        // previewText and previewEmoji share the popup frame, both centered. showPreviewAt makes
        // one of them visible and hides the other, depending on the page kind.
        previewText = new TextView(activity);
        frameLayout.addView(previewText);
        ((FrameLayout.LayoutParams) previewText.getLayoutParams()).width = FrameLayout.LayoutParams.WRAP_CONTENT;
        ((FrameLayout.LayoutParams) previewText.getLayoutParams()).height = FrameLayout.LayoutParams.WRAP_CONTENT;
        ((FrameLayout.LayoutParams) previewText.getLayoutParams()).gravity = Gravity.CENTER;

        // 大表情
        previewEmoji = new BigEmojiPreview(activity);
        // The 90 dp image fits inside the 120 dp popup, leaving room for the frame padding.
        previewEmoji.setImageSize(SizeUtil.dpToPx(activity, 90.0F));
        frameLayout.addView(previewEmoji);
        ((FrameLayout.LayoutParams) previewEmoji.getLayoutParams()).gravity = Gravity.CENTER;

        // Square popup that does not take input focus, so the window under it keeps focus while
        // the preview shows.
        popup = new PopupWindow(frameLayout, popupSize, popupSize);
        popup.setFocusable(false);
        popup.setOutsideTouchable(true);

        // Every touch event reaches this detector's callbacks through dispatchTouchEvent before
        // the panel's own handling.
        gestureDetector = new GestureDetector(activity, new StoreTouchHandler(this, activity));
    }

    /**
     * Chooses the child to show from the first non-null part of the page, in this order:
     * recommend, emojis, collection, stickers, then slot together with item. It also clears
     * per-page tracking flags and the metadata cache. A null page hides all six children.
     */
    public void setPage(int categoryId, int pageIndex, PanelData page) {
        this.categoryId = categoryId;
        this.pageIndex = pageIndex;
        this.page = page;

        // This cache belonged to the previous page. StickerMetaLoader also compares pages before
        // writing, so a late result cannot refill it for the wrong page.
        this.stickerCache = null;

        // Resetting these lets reportOpen fire once for the new page.
        this.lastResultId = null;
        this.sendReady = false;
        this.openSuccess = false;
        this.reported = false;

        if (page != null) {
            if (page.recommend != null) {
                Log.i("ValnezoInf", "page is recommend:" + page.recommend.title);
                recommendView.setVisibility(View.VISIBLE);
                emojiView.setVisibility(View.GONE);
                stickerGrid.setVisibility(View.GONE);
                promotionView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                recommendView.spinner.load(page.recommend.coverUrl, -1, -1, null);
                recommendView.titleText.setText(page.recommend.title);
            } else if (page.emojis != null) {
                Log.i("ValnezoInf", "page is emoji:" + TextUtils.join(",", page.emojis));
                recommendView.setVisibility(View.GONE);
                emojiView.setVisibility(View.VISIBLE);
                stickerGrid.setVisibility(View.GONE);
                promotionView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                emojiView.setTexts(page.emojis);
            } else if (page.collection != null) {
                Log.i("ValnezoInf", "page is collection");
                recommendView.setVisibility(View.GONE);
                emojiView.setVisibility(View.GONE);
                promotionView.setVisibility(View.GONE);
                // collection.data holds either a CollectionState marker or the loaded
                // CollectionItem array. INITIALIZING shows the spinner, FAILED shows the failure
                // view, and any other value is cast to the item array.
                if (page.collection.data == CollectionData.CollectionState.INITIALIZING) {
                    stickerGrid.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else if (page.collection.data == CollectionData.CollectionState.FAILED) {
                    stickerGrid.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    stickerGrid.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    CollectionItem[] collectionArray = (CollectionItem[]) page.collection.data;
                    // Every cell is bound; cells past a short collection are bound to null so they
                    // show no item from an earlier page.
                    for (int i = 0; i < stickerGrid.cells.length; i++) {
                        GridCell gridCell = stickerGrid.cells[i];
                        CollectionItem item = i < collectionArray.length ? collectionArray[i] : null;
                        gridCell.bind(item);
                        TextView textView = stickerGrid.labels[i];
                        // A label gets text only when the item's emoji has type "emoji" and its
                        // content is an EmojiPayload; every other cell gets an empty label.
                        if (item == null
                                || item.emoji == null
                                || !TextUtils.equals("emoji", item.emoji.type)
                                || !(item.emoji.content instanceof EmojiPayload)) {
                            textView.setText(null);
                        } else {
                            textView.setText(((EmojiPayload) item.emoji.content).text);
                        }
                    }
                }
            } else if (page.stickers != null) {
                Log.i("ValnezoInf", "page is sticker");
                recommendView.setVisibility(View.GONE);
                emojiView.setVisibility(View.GONE);
                stickerGrid.setVisibility(View.VISIBLE);
                promotionView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                // Each cell is reset first (placeholder hidden, image shown). Cells past the end
                // of the sticker array then hide their image and clear their label, so they look
                // empty instead of showing the previous page.
                for (int i = 0; i < stickerGrid.cells.length; i++) {
                    GridCell gridCell = stickerGrid.cells[i];
                    TextView textView = stickerGrid.labels[i];

                    gridCell.placeholderView.setVisibility(View.GONE);
                    gridCell.imageView.setVisibility(View.VISIBLE);

                    Emoticon sticker = i < page.stickers.length ? page.stickers[i] : null;
                    if (sticker != null) {
                        gridCell.imageView.load(sticker.thumbnail, -1, -1, null);
                        textView.setText(sticker.text);
                    } else {
                        gridCell.imageView.setVisibility(View.GONE);
                        textView.setText(null);
                    }
                }
            } else if (page.slot != null && page.item != null) {
                Log.i("ValnezoInf", "page is promotion");
                recommendView.setVisibility(View.GONE);
                emojiView.setVisibility(View.GONE);
                stickerGrid.setVisibility(View.GONE);
                promotionView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                PanelSlot slot = page.slot;
                // A promotion entry takes priority over an ad. Its image loads at the size it
                // declares, with an OutcomeCallback given this panel, the target item and the
                // page. The ad image loads at a fixed size with no callback.
                if (slot.promotionEntry != null) {
                    ItemInfo sticker = slot.promotionEntry.target;
                    PromotionImage stickerMeta = slot.promotionEntry.image;
                    if (stickerMeta != null && sticker != null) {
                        promotionView.load(stickerMeta.url,
                                stickerMeta.width,
                                stickerMeta.height,
                                new OutcomeCallback(this, sticker, page));
                    }
                } else if (slot.adRequest != null && slot.adImage != null && slot.adImage.url != null) {
                    promotionView.load(slot.adImage.url, 750, 300, null);
                }
            }

            // Lays out at once with the current size, so the child just made visible gets its
            // bounds without waiting for the next layout pass.
            layoutChildren();
        } else {
            recommendView.setVisibility(View.GONE);
            emojiView.setVisibility(View.GONE);
            stickerGrid.setVisibility(View.GONE);
            promotionView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only on a change. On becoming visible, a promotion page (slot, item and slotIndex >= 0)
     * reports an open or an ad impression and returns without fetching metadata. Any other page
     * with a sticker array starts a metadata fetch for those stickers.
     */
    public void setVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            if (visible && page != null) {
                PanelSlot slot = page.slot;
                if (slot != null && page.item != null && page.slotIndex >= 0) {
                    if (slot.promotionEntry != null && slot.promotionEntry.target != null) {
                        // reportOpen also needs sendReady to be set and no earlier report for this
                        // page, so this call may do nothing; reportOpenFor offers the same call to
                        // outside code.
                        reportOpen(slot.promotionEntry.target, page.item.id);
                        return;
                    }
                    if (slot.adRequest != null && slot.adImage != null) {
                        ValnezoSdk.trackImpression(
                                page.trackingId,
                                slot.adRequest,
                                slot.adImage);
                        return;
                    }
                    return;
                }
                Emoticon[] stickerArray = page.stickers;
                if (stickerArray != null) {
                    // ids has the same length as the sticker array, and null stickers leave null
                    // entries, so positions match the grid cells.
                    String[] ids = new String[stickerArray.length];
                    for (int i = 0; i < ids.length; ++i) {
                        if (stickerArray[i] != null) {
                            ids[i] = stickerArray[i].code;
                        }
                    }
                    // The loader takes a snapshot of the current page, so a result that arrives
                    // after setPage is dropped.
                    StickerMetaStore.fetch(ids, new StickerMetaLoader(ids, getContext(), this));
                }
            }
        }
    }

    /**
     * Every event goes to the gesture detector first; super.dispatchTouchEvent is never called, so
     * child views get no touch events. MOVE is always consumed, and once a preview shows
     * (selectedIndex >= 0) the preview follows the finger from cell to cell. Other actions return
     * the detector's result.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        boolean result = gestureDetector.onTouchEvent(ev);

        if (action == MotionEvent.ACTION_MOVE) {
            // 如果选中了某个空间，就显示预览
            if (selectedIndex >= 0) {
                showPreviewAt(ev.getX(), ev.getY());
            }
            return true;
        }
        // Lifting the finger or a cancelled gesture ends the preview. Resetting to -1 lets the
        // next gesture preview the same cell again.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && selectedIndex >= 0) {
            popup.dismiss();
            selectedIndex = -1;
        }

        return result;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutChildren();
    }

    /**
     * Places each visible child within the panel's current size and skips hidden ones. The
     * recommend, loading and failure views are measured AT_MOST and centered. The emoji grid is
     * measured, then stretched to full size. The sticker grid and the promotion image are set to
     * full size without being measured.
     */
    private void layoutChildren() {
        int actualWidth = getWidth();
        int actualHeight = getHeight();

        int parentWidthSpec = MeasureSpec.makeMeasureSpec(actualWidth, MeasureSpec.AT_MOST);
        int parentHeightSpec = MeasureSpec.makeMeasureSpec(actualHeight, MeasureSpec.AT_MOST);

        layoutViewCentered(recommendView, parentWidthSpec, parentHeightSpec, actualWidth, actualHeight);
        measureAndLayout(this.emojiView, parentWidthSpec, parentHeightSpec, actualWidth, actualHeight);
        layoutView(stickerGrid, actualWidth, actualHeight);
        layoutView(promotionView, actualWidth, actualHeight);
        layoutViewCentered(loadingView, parentWidthSpec, parentHeightSpec, actualWidth, actualHeight);
        layoutViewCentered(emptyView, parentWidthSpec, parentHeightSpec, actualWidth, actualHeight);
    }

    /**
     * Screen position for a popup of the given size, so that it is centered horizontally over the
     * cell and its bottom edge meets the cell's top edge. Example: a 1080x600 panel, 4x2 grid,
     * size 360, index 5 gives w = 270, h = 300, row 1, column 1; offsetX = round(1.5*270 - 180) =
     * 225 and offsetY = 300 - 360 = -60. Both are added to the panel's on-screen origin.
     */
    private int[] computePopupLocation(int selectedIndex, int size, int width, int height) {

        float w = (float) getWidth() / width;
        float h = (float) getHeight() / height;
        int y = selectedIndex / width;
        int x = selectedIndex % width;

        final int offsetX = Math.round((x + 0.5f) * w - size / 2.0f);
        final int offsetY = Math.round(y * h) - size;

        final int[] ret = new int[2];
        getLocationOnScreen(ret);
        ret[0] += offsetX;
        ret[1] += offsetY;
        return ret;
    }

    /**
     * Emoji pages use a 7x3 grid; collection and sticker pages use 4x2. It returns early when
     * there is no page, when the hit index is the current one or out of range, or when the cell is
     * empty, so the popup moves and a report is sent only on entering a new filled cell.
     * Collection previews return before the report.
     */
    private void showPreviewAt(float x, float y) {
        if (page == null) {
            return;
        }

        BQMMEventParam data;
        String event;

        if (page.emojis != null) {
            int selectedIndex = hitTestIndex(x, y, 7, 3);
            if (selectedIndex < 0 || selectedIndex == this.selectedIndex) {
                return;
            }

            if (selectedIndex >= page.emojis.length) {
                return;
            }

            SpannableString text = page.emojis[selectedIndex];

            previewText.setText(text);
            previewText.setVisibility(VISIBLE);
            previewEmoji.setVisibility(GONE);

            showPopupAt(selectedIndex, 7, 3);
            data = new BQMMEventParam();
            data.setUnicodeString(text.toString());
            event = "T";
        } else if (page.collection != null && !(page.collection.data instanceof CollectionData.CollectionState)) {
            final int width = 4;
            final int height = 2;

            int selectedIndex = hitTestIndex(x, y, width, height);

            CollectionItem[] collection = (CollectionItem[]) page.collection.data;

            if (selectedIndex >= 0 && selectedIndex != this.selectedIndex && selectedIndex < collection.length) {
                CollectionItem selectedItem = collection[selectedIndex];

                // Null and placeholder items show no preview, and selectedIndex keeps its previous
                // value.
                if (selectedItem == null || selectedItem.placeholder) {
                    return;
                }

                previewEmoji.setVisibility(VISIBLE);
                previewEmoji.showCollectionItem(selectedItem);
                previewText.setVisibility(GONE);

                showPopupAt(selectedIndex, width, height);
            }
            return;
        } else {
            final int width = 4;
            final int height = 2;

            if (page.stickers == null) {
                return;
            }

            int selectedIndex = hitTestIndex(x, y, width, height);
            if (selectedIndex < 0 || selectedIndex == this.selectedIndex) {
                return;
            }

            if (selectedIndex >= page.stickers.length) {
                return;
            }

            Emoticon sticker = page.stickers[selectedIndex];

            if (sticker == null) {
                return;
            }

            previewEmoji.setVisibility(VISIBLE);
            previewEmoji.showSticker(sticker);
            previewText.setVisibility(GONE);

            showPopupAt(selectedIndex, width, height);
            data = new BQMMEventParam();
            data.setPackageId(sticker.packageId);
            data.setEmojiId(sticker.guid);
            event = "p";
        }

        // Emoji previews report the unicode text; sticker previews report the package and emoji
        // id.
        StoreManager.reportEvent(event, data);
    }

    /**
     * Shows the popup the first time and afterwards moves it, keeping its size. Recording the
     * index lets dispatchTouchEvent keep moving the preview and dismiss it on UP or CANCEL.
     */
    private void showPopupAt(int selectedIndex, int width, int height) {
        final int[] location = computePopupLocation(selectedIndex, popupSize, width, height);
        if (!popup.isShowing()) {
            popup.showAtLocation(StickerPanelView.this, Gravity.NO_GRAVITY, location[0], location[1]);
        } else {
            popup.update(location[0], location[1], popup.getWidth(), popup.getHeight());
        }
        this.selectedIndex = selectedIndex;
    }

    /**
     * Row-major cell index. Example: a 1080x600 panel, 4x2 grid, point (500, 350): w = 270, h =
     * 300, so row 1, column 1, index 5. Points past the right edge map to the last column;
     * otherwise the result is not range-checked here; callers reject negative indices and
     * indices past the page's item count.
     */
    private int hitTestIndex(float x, float y, int width, int height) {
        final float w = (float) getWidth() / width;
        final float h = (float) getHeight() / height;
        return width * (int) (y / h) + Math.min((int) (x / w), width - 1);
    }

    /**
     * Only forwards the value to the recommend view's progress display.
     */
    public void setPopupScale(float v) {
        recommendView.setProgress(v);
    }

    /**
     * The message goes out only when a send listener is registered, but the "send" report is made
     * either way. The message carries the sticker's code (hash) and text; imageUrl goes only into
     * the report.
     */
    private void sendSticker(String guid, String packageId, String text, String imageUrl, String hash) {
        final DTStoreSendMessageListener sendListener = StoreManager.getSendMessageListener();
        if (sendListener != null) {
            sendListener.onSendSticker(new DTStoreSticker(
                    new StickerBuilder(
                            text,
                            hash)
                            .build(),
                    text));
        }

        // send report
        final EmojiItem emojiItem = new EmojiItem();
        emojiItem.setPackageId(packageId);
        emojiItem.setText(text);
        emojiItem.setHash(hash);
        emojiItem.setImageUrl(imageUrl);
        ArrayList<EmojiItem> sendEmotionModelData = new ArrayList<EmojiItem>();
        sendEmotionModelData.add(emojiItem);
        new CallbackApi().reportEmojiUsage("send", sendEmotionModelData);
    }

    /**
     * One-shot per page: it runs only if no report was sent yet, the panel is visible and
     * sendReady is set. It builds a tracking id from the item id and text, keeps it in
     * lastResultId, and tracks "open_suc" or "open_fail" according to openSuccess. reported then
     * blocks repeats until setPage clears it.
     */
    private void reportOpen(ItemInfo sticker, String text) {

        if (!reported && visible && sendReady) {

            lastResultId = com.valnezo.sdk.tracking.TrackingIds.create(sticker.id,
                    text,
                    null,
                    null);
            ValnezoSdk.trackEvent(sticker.id,
                    openSuccess ? "open_suc" : "open_fail",
                    text,
                    null,
                    lastResultId);

            reported = true;
        }

    }

    /**
     * Fills the whole panel without measuring; hidden views are left untouched.
     */
    public static void layoutView(View view, int width, int height) {
        if (view.getVisibility() == VISIBLE) {
            view.layout(0, 0, width, height);
        }
    }

    /**
     * Centers the measured size in the panel. Example: a 1080x600 panel with a child measured
     * 100x100 gives left 490 and top 250.
     */
    public static void layoutViewCentered(View view, int parentWidthSpec, int parentHeightSpec, int actualWidth, int actualHeight) {
        if (view.getVisibility() == VISIBLE) {
            view.measure(parentWidthSpec, parentHeightSpec);
            final int viewWidth = view.getMeasuredWidth();
            final int viewHeight = view.getMeasuredHeight();
            final int left = Math.round((actualWidth - viewWidth) / 2.0f);
            final int top = Math.round((actualHeight - viewHeight) / 2.0f);
            view.layout(left, top, left + viewWidth, top + viewHeight);
        }
    }

    /**
     * The measure pass uses the AT_MOST specs, but the view is then laid out at full panel size
     * whatever it measured.
     */
    public static void measureAndLayout(View view, int parentWidthSpec, int parentHeightSpec, int width, int height) {
        if (view.getVisibility() == VISIBLE) {
            view.measure(parentWidthSpec, parentHeightSpec);
            view.layout(0, 0, width, height);
        }
    }

    /**
     * Static accessors that StoreTouchHandler and OutcomeCallback use on a panel.
     */
    /** Sends a tapped store sticker: its code and text go to the chat. */
    public static void sendStickerFor(StickerPanelView panel, String sessionId, String guid, String code,
                                      String packageId, String text) {
        panel.sendSticker(guid, packageId, text, null, code);
    }

    public static PanelData getPage(StickerPanelView panel) {
        return panel.page;
    }

    public static PanelHost getHost(StickerPanelView panel) {
        return panel.host;
    }

    public static DownloadProgressView getRecommendView(StickerPanelView panel) {
        return panel.recommendView;
    }

    public static com.ixdetec.bqmmsdk.ui.widget.LoadFailedView getEmptyView(StickerPanelView panel) {
        return panel.emptyView;
    }

    public static StickerGridView getStickerGrid(StickerPanelView panel) {
        return panel.stickerGrid;
    }

    public static com.ixdetec.bqmmsdk.ui.widget.WebImageView getPromotionView(StickerPanelView panel) {
        return panel.promotionView;
    }

    /**
     * Null until StickerMetaLoader delivers a result for the current page, and null again after
     * each setPage.
     */
    public static HashMap<String, StickerMeta> getStickerCacheOf(StickerPanelView panel) {
        return panel.stickerCache;
    }

    public static String getLastResultId(StickerPanelView panel) {
        return panel.lastResultId;
    }

    /**
     * The grid has columns by rows cells.
     */
    public static int hitTestIndexOf(StickerPanelView panel, float x, float y, int columns, int rows) {
        return panel.hitTestIndex(x, y, columns, rows);
    }

    public static void showPreviewFor(StickerPanelView panel, float x, float y) {
        panel.showPreviewAt(x, y);
    }

    /**
     * openSuccess and sendReady only take effect in reportOpen, and setPage resets both.
     */
    public static void setOpenSuccess(StickerPanelView panel, boolean openSuccess) {
        panel.openSuccess = openSuccess;
    }

    public static void setSendReady(StickerPanelView panel, boolean sendReady) {
        panel.sendReady = sendReady;
    }

    public static void reportOpenFor(StickerPanelView panel, ItemInfo sticker, String text) {
        panel.reportOpen(sticker, text);
    }

    /**
     * Callback for StickerMetaStore.fetch. On success it loads metadata for each id on a
     * background thread through AppThreads, then posts the resulting map to the panel's UI thread.
     */
    public static class StickerMetaLoader implements LoadCallback {
        public final String[] stickerIds;
        public final Context appContext;
        public final WeakReference<StickerPanelView> hostRef;
        private final PanelData page;

        public StickerMetaLoader(String[] stickerIds, Context appContext, StickerPanelView host) {
            this.stickerIds = stickerIds;
            // The application context keeps the activity from being held by the background work.
            this.appContext = appContext.getApplicationContext();
            // A weak reference, so a pending load does not keep the panel alive.
            this.hostRef = new WeakReference<>(host);
            // Snapshot of the page this fetch was started for; it is compared by identity when the
            // result is delivered.
            this.page = host.page;
        }

        @Override
        public void onSuccess() {
            AppThreads.execute(this::loadStickerMeta);
        }

        private void loadStickerMeta() {
            HashMap<String, StickerMeta> result = new HashMap<>();

            final Context context = appContext;
            for (String stickerId : stickerIds) {
                StickerMeta metaResource = StickerMetaStore.get(context, stickerId);
                // Ids with no stored metadata, or whose item has no id, are skipped. Each kept
                // entry is prepared, initialized and preloaded, in that order, on the worker
                // thread before it goes into the map.
                if (metaResource != null
                        && metaResource.item.id != null) {
                    metaResource.item.prepare(appContext);
                    metaResource.initialize();
                    metaResource.preload();
                    result.put(stickerId, metaResource);
                }
            }

            // If the panel has been collected the result is dropped. Otherwise, on the main
            // thread, it replaces the whole cache if the panel still shows the same page.
            final StickerPanelView host = hostRef.get();
            if (host != null) {
                host.post(() -> {
                    // Comparing by reference means any setPage with a different PanelData object
                    // drops the result, even if the content is the same. Posting keeps this check
                    // and the write on the UI thread, alongside setPage.
                    if (host.page == page) {
                        host.stickerCache = result;
                    }
                });
            }
        }

        @Override
        public void onFailure(int code, String errorMessage) {
            // Failures are only logged, so stickerCache stays null for this page.
            Log.w("ValnezoStore", "Sticker meta failure: " + code + " " + errorMessage);
        }
    }
}
