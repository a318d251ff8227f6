/*
 * Turns voice prompts on or off for the detection screen and swaps the button icon to match.
 * AliveDetectListener reads voiceEnabled only when a step passes, so the change affects the next
 * prompt rather than one already playing.
 */
package app.user.edit;

import android.view.View;

import com.velmero.user.R;
import com.velmero.user.userinfo.edit.activity.YiDunDetectedActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VoiceToggleClickListener implements View.OnClickListener {
    public final YiDunDetectedActivity activity;
    public VoiceToggleClickListener(YiDunDetectedActivity yiDunDetectedActivity) {
        this.activity = yiDunDetectedActivity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        activity.voiceEnabled = !activity.voiceEnabled;
        activity.voiceButton.setImageResource(activity.voiceEnabled ? R.mipmap.user_yidun_ico_voice_open_2x : R.mipmap.user_yidun_ico_voice_close_2x);

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
