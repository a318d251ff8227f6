/*
 * Opens the profile screen of the followed user held by this listener when its view is tapped,
 * then reports the click to the analytics helper.
 */
package app.message.follower;

import android.view.View;

import com.velmero.message.data.entity.Follower;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alibaba.android.arouter.launcher.ARouter;

public final class AttentionItemClickListener implements View.OnClickListener {

    public final Follower follower;

    public AttentionItemClickListener(Follower follower) {
        this.follower = follower;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        String userId = this.follower.getUserId();
        // Navigation goes by route path rather than by class, with the user id passed as the "uid"
        // string extra.
        ARouter.getInstance().build("/user/userInfo")
                .withString("uid", userId)
                .navigation();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
