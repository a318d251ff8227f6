/*
 * Runnable that finishes the report activity it was constructed with each time it runs.
 */
package app.me.report;

import com.velmero.me.feedback.ReportActivity;

public final class ReportFinishRunnable implements Runnable {

    public final ReportActivity owner;

    @Override
    public final void run() {
        owner.finish();
    }

    public ReportFinishRunnable(ReportActivity owner) {
        this.owner = owner;
    }
}
