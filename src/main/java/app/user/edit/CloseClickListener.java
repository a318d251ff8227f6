/*
 * Closes the detection screen when its view is clicked, setting no result, and then records the
 * click for Sensors Data analytics.
 */
package app.user.edit;

import android.view.View;

import com.velmero.user.userinfo.edit.activity.YiDunDetectedActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CloseClickListener implements View.OnClickListener {
    public final YiDunDetectedActivity activity;
    public CloseClickListener(YiDunDetectedActivity yiDunDetectedActivity) {
        this.activity = yiDunDetectedActivity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        activity.finish();

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
