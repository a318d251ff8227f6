/*
 * Shows one detection tip on the UI thread, either as an error hint or as the normal state tip.
 */
package app.user.edit;

import android.view.View;
import android.widget.TextView;

import com.velmero.user.userinfo.edit.activity.YiDunDetectedActivity;

public class TipRunnable implements Runnable {
    public final String text;
    public final YiDunDetectedActivity activity;
    public final boolean showHint;
    @Override
    public void run() {
        if (showHint) {
            String text = this.text;
            TextView textView = this.activity.errorTipView;
            // One specific SDK message is replaced with a two-line prompt. Any other text is shown
            // unchanged.
            if ("请移动人脸到摄像头视野中间".equals(text)) {
                text = "请正对手机屏幕\n将面部移入框内";
            }

            textView.setText(text);
            activity.errorIconView.setVisibility(View.VISIBLE);
            activity.errorFrameView.setVisibility(View.VISIBLE);
        } else {
            // The normal path hides the error icon and frame with INVISIBLE, so they keep their
            // layout space. It also clears the error text so an old hint does not stay on screen.
            this.activity.errorIconView.setVisibility(View.INVISIBLE);
            this.activity.errorFrameView.setVisibility(View.INVISIBLE);
            this.activity.stateTipView.setText(text);
            this.activity.errorTipView.setText("");
        }
    }

    public TipRunnable(YiDunDetectedActivity yiDunDetectedActivity, boolean showHint, String text) {
        this.activity = yiDunDetectedActivity;
        this.showHint = showHint;
        this.text = text;
    }
}
