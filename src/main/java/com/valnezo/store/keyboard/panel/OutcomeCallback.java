/*
 * Receives the outcome of a DT request for one item and panel. On either outcome it marks the
 * panel as opened and reports the open for the panel item's id, posting the work to the main
 * thread. The two paths differ only in the send-ready flag: true after success, false after
 * failure.
 */
package com.valnezo.store.keyboard.panel;

import com.valnezo.core.promotion.model.ItemInfo;
import com.valnezo.base.util.UiThread;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.store.ui.model.PanelData;

public class OutcomeCallback implements DTOutcomeListener {

    /**
     * Captured at construction and reused by whichever callback fires.
     */
    public final ItemInfo ad;
    public final PanelData panel;
    public final StickerPanelView controller;

    public OutcomeCallback(StickerPanelView controller, ItemInfo ad, PanelData panel) {
        this.controller = controller;
        this.ad = ad;
        this.panel = panel;
    }

    private void showFallback(ItemInfo ad, PanelData panel) {
        StickerPanelView.setOpenSuccess(controller, true);
        StickerPanelView.setSendReady(controller, false);
        StickerPanelView.reportOpenFor(controller, ad, panel.item.id);
    }

    private void showLoaded(ItemInfo ad, PanelData panel) {
        StickerPanelView.setOpenSuccess(controller, true);
        StickerPanelView.setSendReady(controller, true);
        StickerPanelView.reportOpenFor(controller, ad, panel.item.id);
    }

    @Override
    public void onSuccess() {
        // Success is the only path that enables sending.
        UiThread.runOnMain(() -> showLoaded(ad, panel));
    }

    @Override
    public void onFailure(int err, String msg) {
        UiThread.runOnMain(() -> showFallback(ad, panel));
    }
}
