/*
 * Receives callbacks from the liveness-detection SDK and drives the detection screen through state
 * held on YiDunDetectedActivity. onActionCommands stores the action sequence and sizes the step
 * indicators. onStateTipChanged advances currentStepIndex and currentAction when a step passes,
 * and updates the gesture image, the optional voice prompt and the tip text. onPassed returns the
 * token to the caller, while onError and a failed pass go to the activity's failure handler.
 * onOverTime offers a retry that resets the shared step state before restarting detection, and
 * most UI changes are posted through runOnUiThread as this package's Runnable classes.
 */
package app.user.edit;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.velmero.user.userinfo.edit.activity.YiDunDetectedActivity;
import com.netease.nis.alivedetected.ActionType;
import com.netease.nis.alivedetected.DetectedListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.log.Logger;
import app.log.backend.QueuedLogger;
import app.text.AppUtils2;

public class AliveDetectListener implements DetectedListener {
    public final YiDunDetectedActivity activity;
    public AliveDetectListener(YiDunDetectedActivity yiDunDetectedActivity) {
        this.activity = yiDunDetectedActivity;
    }

    @Override
    public void onReady(boolean ready) {
        // Only logs readiness; a failed initialization is not shown to the user here.
        String message = ready ? "活体检测引擎初始化完成" : "活体检测引擎初始化失败";
        Logger.of("AliveDetector").debug(message);
    }

    @Override
    public void onActionCommands(ActionType[] actionTypes) {
        // The sequence is stored first because onStateTipChanged and GestureImageRunnable index
        // activity.actionTypes by currentStepIndex.
        this.activity.actionTypes = actionTypes;
        String actionCommands = YiDunDetectedActivity.buildActionCommand(actionTypes);
        // The step value is one less than the command string's length. For example, a
        // four-character command gives 3, which StepRunnable turns into showing the step two and
        // step three indicators.
        this.activity.runOnUiThread(new StepRunnable(activity, actionCommands.length() - 1));
        Logger.of("AliveDetector").debug(AppUtils2.concatStrings("活体检测动作序列为:", actionCommands));
    }

    @Override
    public void onStateTipChanged(ActionType actionType, String stateTip) {
        QueuedLogger logger = Logger.of("AliveDetector");
        String message = AppUtils2.newBuilderWith("actionType:")
                .append(actionType.getActionTip())
                .append(" stateTip:")
                .append(stateTip)
                .append(" CurrentCheckStepIndex:")
                .append(this.activity.currentStepIndex)
                .toString();
        logger.debug(message);
        // Advances only on ACTION_PASSED, and only when currentAction does not carry the same
        // action ID as ACTION_PASSED.
        if (actionType == ActionType.ACTION_PASSED && actionType.getActionID() != this.activity.currentAction.getActionID()) {
            int stepIndex = this.activity.currentStepIndex + 1;
            this.activity.currentStepIndex = stepIndex;
            // Past the last action the index still grows, but no image, sound or currentAction
            // change follows. For example, with 3 actions, passing at index 2 leaves
            // currentStepIndex at 3 and currentAction unchanged.
            if (this.activity.currentStepIndex < this.activity.actionTypes.length) {
                this.activity.runOnUiThread(new GestureImageRunnable(activity, this.activity.currentStepIndex));

                // The flag is toggled by VoiceToggleClickListener. Each ordinal maps to the same
                // asset name used for the custom tips below, and any other ordinal plays nothing.
                if (this.activity.voiceEnabled) {
                    int n = this.activity.currentStepIndex;
                    switch (activity.actionTypes[n].ordinal()) {
                        case 2:
                            activity.playSound(activity.loadSound("turn_head_to_left.wav"));
                            break;
                        case 3:
                            activity.playSound(activity.loadSound("open_mouth.wav"));
                            break;
                        case 1:
                            activity.playSound(activity.loadSound("turn_head_to_right.wav"));
                            break;
                        case 4:
                            activity.playSound(activity.loadSound("blink_eyes.wav"));
                            break;
                        default:
                            break;
                    }
                }
                // currentAction is set last, so the next passed event is compared against the new
                // step's action.
                this.activity.currentAction = this.activity.actionTypes[this.activity.currentStepIndex];
            }
        }
        String text;
        // With custom tips, text comes from activity.tipTexts using the same ordinal-to-key
        // mapping. Ordinal 5 passes the SDK's stateTip with the error flag set, ordinal 0 clears
        // the tip, and other ordinals show nothing. Every case returns, so the TipRunnable
        // branches below never run in this mode.
        if (this.activity.showCustomTips) {
            switch (actionType.ordinal()) {
                case 4:
                    text = this.activity.tipTexts.get("blink_eyes");
                    YiDunDetectedActivity.showTip(this.activity, text, false);
                    return;
                case 2:
                    text = this.activity.tipTexts.get("turn_head_to_left");
                    YiDunDetectedActivity.showTip(this.activity, text, false);
                    return;
                case 1:
                    text = this.activity.tipTexts.get("turn_head_to_right");
                    YiDunDetectedActivity.showTip(this.activity, text, false);
                    return;
                case 5:
                    YiDunDetectedActivity.showTip(this.activity, stateTip, true);
                    return;
                case 0:
                    text = "";
                    YiDunDetectedActivity.showTip(this.activity, text, false);
                    return;
                case 3:
                    text = this.activity.tipTexts.get("open_mouth");
                    YiDunDetectedActivity.showTip(this.activity, text, false);
                    return;
            }

        } else if (actionType == ActionType.ACTION_ERROR) {
            this.activity.runOnUiThread(new TipRunnable(activity, true, stateTip));
        } else {
            this.activity.runOnUiThread(new TipRunnable(activity, false, stateTip));
        }
    }

    @Override
    public void onError(int n, String errorMsg, String token) {
        QueuedLogger logger = Logger.of("AliveDetector");
        // Logs the message and token, then hands the token to the same failure path that a failed
        // pass uses.
        String msg = AppUtils2.concatStrings4("listener [onError] 活体检测出错,原因:", errorMsg, " token:", token);
        logger.error(msg);
        YiDunDetectedActivity.handleDetectFailed(this.activity, token);
    }

    @Override
    public void onOverTime() {
        // The first listener retries detection and the second closes the screen.
        YiDunDetectedActivity.showDialog(this.activity, "检测超时", "请在规定时间内完成动作", "重试", "返回", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    // Shared step state is reset before detection restarts, so the next callbacks
                    // count from the first step and compare against the straight-ahead action.
                    activity.currentStepIndex = 0;
                    activity.currentAction=ActionType.ACTION_STRAIGHT_AHEAD;
                    // Step one's label shows 1 and the later labels are blanked, skipping any view
                    // that is null.
                    TextView stepOneView = activity.stepOneView;
                    if (stepOneView != null) {
                        stepOneView.setText("1");
                    }
                    TextView stepView = activity.stepTwoView;
                    if (stepView != null) {
                        stepView.setText("");
                    }
                    stepView = activity.stepThreeView;
                    if (stepView != null) {
                        stepView.setText("");
                    }
                    stepView = activity.stepFourView;
                    if (stepView != null) {
                        stepView.setText("");
                    }

                    activity.resetStepView(activity.stepTwoView);
                    activity.resetStepView(activity.stepThreeView);
                    activity.resetStepView(activity.stepFourView);
                    // The gesture picture reset is posted to the UI thread, while resetStepView
                    // restores the later indicators directly.
                    activity.runOnUiThread(new ResetImageRunnable(activity));

                    ValueAnimator scanAnimator = activity.scanView.scanAnimator;
                    if (scanAnimator != null) {
                        // Cancelling before starting restarts the scan animation from its
                        // beginning.
                        scanAnimator.cancel();
                        scanAnimator.start();
                    }
                    // Detection restarts only after all state and views are back to their initial
                    // values.
                    activity.aliveDetector.startDetect();

                // Records the dialog click for Sensors Data analytics after it is handled.
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }

        }, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();

                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
    }

    @Override
    public void onPassed(boolean passed, String token) {
        // On a pass, the token goes back to the caller as the "token" extra with result code -1
        // (Activity.RESULT_OK), and the screen closes.
        if (passed) {
            QueuedLogger logger = Logger.of("AliveDetector");
            String message = AppUtils2.concatStrings("活体检测通过,token is:", token);
            logger.debug(message);
            Intent intent = new Intent();
            intent.putExtra("token", token);
            this.activity.setResult(-1, intent);
            this.activity.finish();
        } else {
            // A failed pass is logged with its token and sent to the same failure handler as
            // onError.
            Logger.of("AliveDetector").error(AppUtils2.concatStrings("活体检测不通过,token is:", token));
            YiDunDetectedActivity.handleDetectFailed(this.activity, token);
        }
    }
}
