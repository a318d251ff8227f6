/*
 * Dismisses whichever dialog was clicked and records the click for analytics. It holds no state,
 * so the single shared instance can serve any number of dialogs.
 */
package app.user.edit;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener instance = new DismissClickListener();

    @Override
    @SensorsDataInstrumented
    public final void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, n);
    }
}
