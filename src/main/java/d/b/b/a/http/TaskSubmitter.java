/*
 * Declares how download tasks are queued and then paused, resumed or removed by the id that
 * submitTask returns.
 */
package d.b.b.a.http;

import app.media.audio.player.http.task.TaskListener;

/**
 * Queues download tasks; HttpEngine's instance implements it.
 */
public interface TaskSubmitter {
    int submitTask(HttpRequest request, int priority, long dumpInterval, String cdnUrl, Callback callback, TaskListener listener);

    boolean containsTask(int taskId);

    void pauseTask(int taskId);

    void resumeTask(int taskId);

    void removeTask(int taskId);
}
