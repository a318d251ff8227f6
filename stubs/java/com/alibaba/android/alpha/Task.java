package com.alibaba.android.alpha;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Alpha startup framework (not served by the registries here): one startup
 * task. It runs once every task it comes after has finished, on the main thread or a worker
 * thread as its constructor says. A task with a complete handler finishes when the handler is
 * signalled, otherwise when run() returns.
 */
public abstract class Task {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String name;
    private final boolean inUiThread;
    private CompleteHandler completeHandler;
    final List<Task> successors = new ArrayList<>();
    int waiting;
    Project project;

    public Task(String name) {
        this(name, false);
    }

    public Task(String name, boolean inUiThread) {
        this.name = name;
        this.inUiThread = inUiThread;
    }

    public abstract void run();

    public String getName() {
        return name;
    }

    public boolean isInUiThread() {
        return inUiThread;
    }

    /** Hands the task's end to the handler: the task finishes when the handler is signalled. */
    public void setCompleteHandler(CompleteHandler handler) {
        completeHandler = handler;
        handler.task = this;
    }

    void schedule() {
        Runnable body = () -> {
            run();
            if (completeHandler == null) {
                finish();
            }
        };
        if (inUiThread) {
            MAIN.post(body);
        } else {
            WORKERS.execute(body);
        }
    }

    void finish() {
        if (project != null) {
            project.onTaskFinish(this);
        }
    }
}
