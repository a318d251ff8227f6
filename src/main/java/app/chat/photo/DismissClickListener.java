/*
 * Shared click listener for the photo selector's cancel button. It dismisses the popup currently
 * stored in PhotoSelectorPopup.popup, then reports the click to the Sensors Data auto-track
 * helper.
 */
package app.chat.photo;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class DismissClickListener implements View.OnClickListener {
    public static final DismissClickListener INSTANCE;

    @Override
    @SensorsDataInstrumented
    public final void onClick(View it) {
        PhotoSelectorPopup popup=PhotoSelectorPopup.INSTANCE;
        // Reads the static field at click time, so it closes whichever popup window was created
        // most recently.
        PhotoSelectorPopup.popup.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
    }

    static {
        INSTANCE = new DismissClickListener();
    }
}
