/*
 * Keeps the LoganTask passed at construction, as an AppConfigCallback.
 */
package app.startup.task.ext.logan;

import app.appconfig.AppConfigCallback;

public class TaskHolder implements AppConfigCallback {

    public final LoganTask task;

    public TaskHolder(LoganTask loganTask) {
        this.task = loganTask;
    }
}
