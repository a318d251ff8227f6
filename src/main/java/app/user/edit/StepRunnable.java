/*
 * Sets the detection screen's step count and reveals the matching step indicators on the UI
 * thread. The count comes from AliveDetectListener.onActionCommands.
 */
package app.user.edit;

import android.view.View;

import com.velmero.user.userinfo.edit.activity.YiDunDetectedActivity;

public class StepRunnable implements java.lang.Runnable {
    public final int step;
    public final YiDunDetectedActivity activity;

    public StepRunnable(YiDunDetectedActivity yiDunDetectedActivity, int step) {
        this.activity = yiDunDetectedActivity;
        this.step = step;
    }

    @Override
    public void run() {
        YiDunDetectedActivity.setStepCount(this.activity, this.step);
        // Value 2 reveals the connector and step two, 3 reveals steps two and three, and 4 reveals
        // steps two to four. Other values only update the count, and this class never hides any
        // view.
        switch (this.step) {
            case 2:
                this.activity.stepConnectorView.setVisibility(View.VISIBLE);
                this.activity.stepTwoView.setVisibility(View.VISIBLE);
                break;
            case 3:
                this.activity.stepTwoView.setVisibility(View.VISIBLE);
                this.activity.stepThreeView.setVisibility(View.VISIBLE);
                break;
            case 4:
                this.activity.stepTwoView.setVisibility(View.VISIBLE);
                this.activity.stepThreeView.setVisibility(View.VISIBLE);
                this.activity.stepFourView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
