/*
 * Logs whether a popup image opened, sending open_suc or open_fail under the pop category with the
 * payload's page id and its tag.
 */
package com.valnezo.sdk.popup;

import com.valnezo.sdk.ValnezoSdk;
import com.valnezo.sdk.popup.PopupView.PopupData;
import com.valnezo.sdk.visible.DTOutcomeListener;

public class PopupOpenListener implements DTOutcomeListener {
    public final PopupView popup;
    public final PopupData data;

    public PopupOpenListener(PopupView popup, PopupData data) {
        this.popup = popup;
        this.data = data;
    }

    @Override
    public void onSuccess() {
        // The tag is read when the load finishes, so it reflects any tag update made after the
        // load started.
        ValnezoSdk.trackEvent(PopupData.getPageId(data), "open_suc",
                "pop", null, PopupData.getTag(data));
    }

    @Override
    public void onFailure(int gisityCode, String reason) {
        ValnezoSdk.trackEvent(PopupData.getPageId(data), "open_fail",
                "pop", null, PopupData.getTag(data));
    }
}
