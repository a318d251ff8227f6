/*
 * Highlights one detection step and shows the gesture picture for that step's action; it is posted
 * to the UI thread when a step passes.
 */
package app.user.edit;

import com.velmero.user.R;
import com.velmero.user.userinfo.edit.activity.YiDunDetectedActivity;

public class GestureImageRunnable implements Runnable {

    public final YiDunDetectedActivity activity;
    public final int step;


    public GestureImageRunnable(YiDunDetectedActivity yiDunDetectedActivity, int step) {
        this.activity = yiDunDetectedActivity;
        this.step = step;
    }

    @Override
    public void run() {
        YiDunDetectedActivity.highlightStep(this.activity, step);
        int imageId = 0;
        // The ordinal-to-picture mapping matches the sound and tip mapping in AliveDetectListener.
        // Any other ordinal returns, leaving the previous picture but keeping the highlight.
        switch (activity.actionTypes[step].ordinal()) {
            case 2:
                imageId = R.drawable.user_yidun_turn_left;
                break;
            case 3:
                imageId = R.drawable.user_yidun_open_mouth;
                break;
            case 1:
                imageId = R.drawable.user_yidun_turn_right;
                break;
            case 4:
                imageId = R.drawable.user_yidun_open_eyes;
                break;
            default:
                return;
        }
        this.activity.actionGifView.setImageResource(imageId);
    }
}
