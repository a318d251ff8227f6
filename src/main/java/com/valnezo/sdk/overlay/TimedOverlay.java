/*
 * Opens the promotion's content with ValnezoSdk.openPromotion as soon as the overlay is
 * constructed. It then posts a DismissTask that hands this overlay to ValnezoSdk.dismissPopup 1500
 * ms later. The lifecycle callbacks here do nothing.
 */
package com.valnezo.sdk.overlay;

import android.app.Activity;

import com.valnezo.base.data.remote.model.TimedPromotion;
import com.valnezo.core.util.AppThreads;
import com.valnezo.sdk.ValnezoSdk;
import com.valnezo.sdk.image.ActivityHost;

public class TimedOverlay extends ActivityHost {
    public TimedOverlay(Activity activity, String promotionGuid, String promotionRootId, TimedPromotion data) {
        super(activity);
        ValnezoSdk.openPromotion(activity, data.content, promotionGuid, promotionRootId);
        AppThreads.handler.postDelayed(new DismissTask(this), 1500L);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }
}
