/*
 * Startup task factory that builds a fresh PushInitTask for the name "PushInit" and hands every
 * other name to the parent factory.
 */
package app.home.task;

import com.alibaba.android.alpha.Task;

import app.startup.StartupTaskFactory;
import app.push.PushInitTask;

public final class TaskFactory extends StartupTaskFactory {
    @Override
    public Task createTask(String taskName) {
        if (taskName.equals("PushInit")) {
            return new PushInitTask();
        }
        return super.createTask(taskName);
    }
}
