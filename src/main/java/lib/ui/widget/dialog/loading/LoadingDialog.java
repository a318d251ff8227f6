package lib.ui.widget.dialog.loading;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * The app's one loading indicator: a screen shows it before a request and the request's result
 * hides it again. Both calls run on the main thread.
 */
public final class LoadingDialog {

    /**
     * At most one indicator is shown at a time; a new showLoading replaces the one before.
     */
    private static Dialog dialog;

    private LoadingDialog() {
    }

    /**
     * Nothing is shown for a null, finishing or destroyed activity.
     */
    public static void showLoading(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        hideLoading();
        Dialog loading = new Dialog(activity);
        loading.setContentView(new ProgressBar(activity));
        if (loading.getWindow() != null) {
            loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        dialog = loading;
    }

    public static void hideLoading() {
        Dialog loading = dialog;
        dialog = null;
        if (loading == null || !loading.isShowing()) {
            return;
        }
        // The activity may be gone by the time a result arrives; its window is then already
        // closed.
        Activity owner = loading.getOwnerActivity();
        if (owner != null && owner.isDestroyed()) {
            return;
        }
        loading.dismiss();
    }
}
