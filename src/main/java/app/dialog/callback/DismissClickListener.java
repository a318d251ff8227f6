/*
 * Click handler that closes the open-envelope dialog it was built with, then reports the click to
 * Sensors Data analytics.
 */
package app.dialog.callback;

import android.view.View;

import com.velmero.im.dialog.OpenEnvelopDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class DismissClickListener implements View.OnClickListener {

    /**
     * The dialog this listener closes, set once in the constructor.
     */
    public final OpenEnvelopDialog dialog;

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        this.dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public DismissClickListener(OpenEnvelopDialog dialog) {
        this.dialog = dialog;
    }
}
