/*
 * Passes a tap on the clear-cache control to the settings activity's presenter, handing it the
 * activity, then logs the click for analytics.
 */
package setting.view;

import android.view.View;

import com.velmero.me.setting.SettingActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class SettingCleanClickListener
        implements View.OnClickListener {

    public final SettingActivity activity;

    public SettingCleanClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        // The presenter is fetched from the activity on each click rather than stored here.
        this.activity.getPresenter().onClearCacheClick(this.activity);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
