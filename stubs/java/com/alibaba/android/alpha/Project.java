package com.alibaba.android.alpha;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Alpha startup framework (not served by the registries here): a set of tasks
 * with their order. start() runs the tasks that come after no other at once; each further task
 * runs when all the tasks it comes after have finished.
 */
public class Project {
    private final String name;
    private final List<Task> tasks;
    private final List<OnProjectExecuteListener> listeners = new CopyOnWriteArrayList<>();
    private int unfinished;

    Project(String name, List<Task> tasks) {
        this.name = name;
        this.tasks = tasks;
        for (Task task : tasks) {
            task.project = this;
        }
    }

    public String getName() {
        return name;
    }

    public void addOnProjectExecuteListener(OnProjectExecuteListener listener) {
        listeners.add(listener);
    }

    public void start() {
        synchronized (this) {
            unfinished = tasks.size();
        }
        for (OnProjectExecuteListener l : listeners) {
            l.onProjectStart();
        }
        if (tasks.isEmpty()) {
            finishProject();
            return;
        }
        for (Task task : tasks) {
            if (task.waiting == 0) {
                task.schedule();
            }
        }
    }

    void onTaskFinish(Task task) {
        for (OnProjectExecuteListener l : listeners) {
            l.onTaskFinish(task.getName());
        }
        List<Task> ready = new ArrayList<>();
        boolean last;
        synchronized (this) {
            for (Task next : task.successors) {
                if (--next.waiting == 0) {
                    ready.add(next);
                }
            }
            last = --unfinished == 0;
        }
        for (Task next : ready) {
            next.schedule();
        }
        if (last) {
            finishProject();
        }
    }

    private void finishProject() {
        for (OnProjectExecuteListener l : listeners) {
            l.onProjectFinish();
        }
    }

    /** Adds tasks by name; after(...) makes the task added last wait for the named ones. */
    public static class Builder {
        private final Map<String, Task> tasks = new LinkedHashMap<>();
        private ITaskCreator creator;
        private String projectName;
        private Task last;

        public Builder setProjectName(String name) {
            projectName = name;
            return this;
        }

        public Builder withTaskCreator(ITaskCreator taskCreator) {
            creator = taskCreator;
            return this;
        }

        public Builder add(String taskName) {
            return add(creator.createTask(taskName));
        }

        public Builder add(Task task) {
            tasks.put(task.getName(), task);
            last = task;
            return this;
        }

        public Builder after(String... taskNames) {
            for (String before : taskNames) {
                Task first = tasks.get(before);
                if (first == null) {
                    throw new IllegalArgumentException("no task named " + before + " was added before " + last.getName());
                }
                first.successors.add(last);
                last.waiting++;
            }
            return this;
        }

        public Project create() {
            return new Project(projectName, new ArrayList<>(tasks.values()));
        }
    }
}
