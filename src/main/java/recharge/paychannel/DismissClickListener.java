/*
 * Click handler that closes a PayChannelDialog.
 */
package recharge.paychannel;

import android.view.View;

import com.velmero.recharge.ui.dialog.PayChannelDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class DismissClickListener implements View.OnClickListener {

    public final PayChannelDialog dialog;

    public DismissClickListener(PayChannelDialog dialog) {
        this.dialog = dialog;
    }

    @SensorsDataInstrumented
    @Override
    public final void onClick(View view) {
        // The dialog is dismissed first, then the click is passed to SensorsDataAutoTrackHelper so
        // the analytics library records the view click.
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
