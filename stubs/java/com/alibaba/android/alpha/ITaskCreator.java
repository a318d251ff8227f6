package com.alibaba.android.alpha;

/** Stand-in for the Alpha startup framework: makes a task from the name given to the builder. */
public interface ITaskCreator {
    Task createTask(String taskName);
}
