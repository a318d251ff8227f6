/*
 * Puts the front-facing picture back into the gesture view; it is posted to the UI thread when a
 * timed-out detection is retried.
 */
package app.user.edit;

import com.velmero.user.R;
import com.velmero.user.userinfo.edit.activity.YiDunDetectedActivity;

public class ResetImageRunnable implements Runnable {
    public final YiDunDetectedActivity activity;
    public ResetImageRunnable(YiDunDetectedActivity yiDunDetectedActivity) {
        this.activity = yiDunDetectedActivity;
    }

    @Override
    public void run() {
        activity.actionGifView.setImageResource(R.mipmap.pic_front_2x);
    }
}
