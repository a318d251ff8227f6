/*
 * Click handler that opens the blind-corner route through ARouter, then reports the click to
 * Sensors Data analytics.
 */
package app.chat.conversation;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class BlindCornerClickListener implements View.OnClickListener {

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        ARouter.getInstance().build("/blind/BlindCornerActivity").navigation();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Holds no fields, so this one shared instance can serve every view.
     */
    public static final BlindCornerClickListener INSTANCE = new BlindCornerClickListener();
}
