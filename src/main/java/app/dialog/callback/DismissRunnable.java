/*
 * RxJava Action that dismisses the countdown dialog it was constructed with whenever the action
 * runs.
 */
package app.dialog.callback;

import com.velmero.im.dialog.CountDownDialog;
import io.reactivex.functions.Action;

public final class DismissRunnable implements Action {

    public final CountDownDialog dialog;

    @Override
    public final void run() {
        this.dialog.dismiss();
    }

    public DismissRunnable(CountDownDialog dialog) {
        this.dialog = dialog;
    }
}
