package app.me.report;

import com.velmero.me.feedback.ReportActivity;

/**
 * Finishes the owner's report activity when run.
 */
public final class ReportFinishRunnable implements Runnable {

    public final ReportActivity.Finisher owner;

    @Override
    public final void run() {
        owner.reportActivity.finish();
    }

    public ReportFinishRunnable(ReportActivity.Finisher owner) {
        this.owner = owner;
    }
}
