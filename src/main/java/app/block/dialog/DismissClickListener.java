/*
 * A shared click listener with no state. It closes whichever dialog it is attached to and then
 * reports the click to analytics, so the single INSTANCE can serve any number of dialogs.
 */
package app.block.dialog;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class DismissClickListener implements DialogInterface.OnClickListener {
  public static final DismissClickListener INSTANCE = new DismissClickListener();

  @SensorsDataInstrumented
  @Override public final void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();

    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
  }
}
