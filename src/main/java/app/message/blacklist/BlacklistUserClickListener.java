/*
 * Opens the profile screen of the user held by this blacklist entry when its view is tapped, then
 * reports the click to the analytics helper.
 */
package app.message.blacklist;

import android.view.View;

import com.velmero.message.data.entity.Blacklist;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alibaba.android.arouter.launcher.ARouter;

public final class BlacklistUserClickListener implements View.OnClickListener {

    public final Blacklist blacklist;

    public BlacklistUserClickListener(Blacklist blacklist) {
        this.blacklist = blacklist;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        String userId = this.blacklist.getUserId();
        // Navigation goes by route path rather than by class, with the user id passed as the "uid"
        // string extra.
        ARouter.getInstance().build("/user/userInfo")
                .withString("uid", userId)
                .navigation();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
