package app.dialog.callback;

import com.velmero.im.dialog.CountDownDialog;

/**
 * Dismisses the held countdown dialog when run.
 */
public final class DismissRunnable implements v.a.l.a_2 {

    public final CountDownDialog dialog;

    @Override
    public final void run() {
        this.dialog.dismiss();
    }

    public DismissRunnable(CountDownDialog dialog) {
        this.dialog = dialog;
    }
}
