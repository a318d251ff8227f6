package app.home.task;

import c0.a.a.a.a.g;

import app.startup.StartupTaskFactory;
import app.push.PushInitTask;

public final class TaskFactory extends StartupTaskFactory {
    @Override
    public g createTask(String taskName) {
        // Exact, case-sensitive match; a null taskName throws NullPointerException here.
        if (taskName.equals("PushInit")) {
            return new PushInitTask();
        }
        // All other names are resolved by StartupTaskFactory.
        return super.createTask(taskName);
    }
}
