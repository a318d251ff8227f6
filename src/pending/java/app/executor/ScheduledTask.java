package app.executor;

import java.util.TimerTask;

public abstract class ScheduledTask extends TimerTask {

    public boolean cancelled = false;
    public v.a.k.b disposable;

    @Override
    public boolean cancel() {
        // HandlerScheduler reads this flag to skip tasks queued before its looper starts.
        cancelled = true;
        if (disposable != null) {
            disposable.dispose();
            return disposable.e();
        }
        return super.cancel();
    }

}
