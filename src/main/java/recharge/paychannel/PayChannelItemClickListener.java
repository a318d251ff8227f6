/*
 * Click handler for one row of a pay-channel list. It closes the owning dialog and reports the
 * row's position to the dialog's channel listener.
 */
package recharge.paychannel;

import android.view.View;

import com.velmero.recharge.ui.dialog.PayChannelDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class PayChannelItemClickListener implements View.OnClickListener {

    public final PayChannelDialog.ChannelAdapter host;

    /**
     * Fixed when the listener is built and passed unchanged to onChannelClick.
     */
    public final int position;

    public PayChannelItemClickListener(PayChannelDialog.ChannelAdapter host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        PayChannelDialog dialog = host.getDialog();

        // Read from the dialog before dismissal; the callback then fires after the dialog has been
        // closed.
        final PayChannelDialog.OnChannelClickListener listener = dialog.getChannelListener();

        dialog.dismiss();

        // With no listener set, the click only closes the dialog and gets tracked.
        if (null != listener) {
            listener.onChannelClick(position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
