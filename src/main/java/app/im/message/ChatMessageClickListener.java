/*
 * Click handler bound to one chat message that opens the sender's profile through the user-info
 * route, passing the sender id as uid, then reports the click to analytics.
 */
package app.im.message;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.kit.base.bean.ChatMessage;

public final class ChatMessageClickListener implements View.OnClickListener {

    /**
     * Message whose sender's profile opens, kept for the listener's lifetime.
     */
    public final ChatMessage message;

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        String fromId = this.message.getFromId();
        ARouter.getInstance().build("/user/userInfo").withString("uid", fromId).navigation();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public ChatMessageClickListener(ChatMessage message) {
        this.message = message;
    }
}
