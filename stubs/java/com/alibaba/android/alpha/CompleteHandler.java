package com.alibaba.android.alpha;

/**
 * Stand-in for the Alpha startup framework (not served by the registries here): lets a task end
 * later than its run() returns; complete() finishes the task, once.
 */
public class CompleteHandler {
    Task task;
    private boolean completed;

    public void complete() {
        Task finished;
        synchronized (this) {
            if (completed || task == null) {
                return;
            }
            completed = true;
            finished = task;
        }
        finished.finish();
    }
}
