/*
 * Shows a two-button AlertDialog on the detection screen. It is a Runnable so the dialog can be
 * built on the UI thread through runOnUiThread.
 */
package app.user.edit;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.velmero.user.userinfo.edit.activity.YiDunDetectedActivity;

public class ShowDialogRunnable implements Runnable {
    public final YiDunDetectedActivity activity;
    public final String title;
    public final DialogInterface.OnClickListener negativeListener;
    public final DialogInterface.OnClickListener positiveListener;
    public final String message;
    public final String negativeText;
    public final String positiveText;
    /**
     * The argument order pairs each button's text with its listener: positive text, then positive
     * listener, then negative text, then negative listener. Swapping the pairs would attach the
     * actions to the wrong buttons.
     */
    public ShowDialogRunnable(YiDunDetectedActivity yiDunDetectedActivity, String title, String message, String positiveText,
                       DialogInterface.OnClickListener okClick, String negativeText,
                       DialogInterface.OnClickListener backClick) {
        this.activity = yiDunDetectedActivity;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.positiveListener = okClick;
        this.negativeText = negativeText;
        this.negativeListener = backClick;
    }

    @Override
    public void run() {
        // AlertDialog buttons close the dialog after their listener runs, so the listeners need
        // not dismiss it themselves.
        new AlertDialog.Builder(this.activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .show();
    }
}
