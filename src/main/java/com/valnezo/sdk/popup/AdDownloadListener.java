/*
 * Reports the ad as shown through ValnezoSdk once the popup's ad image loads, passing the
 * payload's ad info, ad data and image source; a failed load reports nothing.
 */
package com.valnezo.sdk.popup;

import com.valnezo.content.model.ImageSource;
import com.valnezo.sdk.ValnezoSdk;
import com.valnezo.sdk.popup.PopupView.PopupData;
import com.valnezo.sdk.visible.DTOutcomeListener;

public class AdDownloadListener implements DTOutcomeListener {
    public final PopupView popup;
    public final PopupData data;
    public final ImageSource downloadInfo;

    public AdDownloadListener(PopupView popup, PopupData data, ImageSource downloadInfo) {
        this.popup = popup;
        this.data = data;
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void onSuccess() {
        // PopupView builds this listener with the same image source held in the payload, so the
        // report and the payload agree.
        ValnezoSdk.reportAdShown(PopupData.getAdInfo(data), PopupData.getAdData(data), downloadInfo);
    }


    @Override
    public void onFailure(int code, String reason) {
    }
}
