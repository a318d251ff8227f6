/*
 * Handles a dialog button by closing the dialog and logging the press for analytics. It keeps no
 * state, so one shared instance can serve every dialog.
 */
package message.blacklist;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class BlacklistCancelDialogListener implements DialogInterface.OnClickListener {

    public static final BlacklistCancelDialogListener INSTANCE = new BlacklistCancelDialogListener();

    @Override
    @SensorsDataInstrumented
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

}
