package com.alibaba.android.alpha;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Alpha startup framework (not served by the registries here): one startup
 * task. It runs once every task it comes after has finished, on the main thread or a worker
 * thread as its constructor says. A task with a complete handler finishes when the handler is
 * signalled, otherwise when run() returns. A task that isEnabled() turns down, or whose
 * processModel() asks for the main process elsewhere, finishes without running.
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

    /** Every process runs the task. */
    public static final int PROCESS_ALL = 0;
    /** Only the main process (the one named after the package) runs the task. */
    public static final int PROCESS_MAIN = 1;

    public abstract void run();

    /** Asked once, when the task's turn comes; false finishes the task without running it. */
    public boolean isEnabled() {
        return true;
    }

    /** Which processes run the task: PROCESS_ALL or PROCESS_MAIN. */
    public int processModel() {
        return PROCESS_ALL;
    }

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
            if (!isEnabled() || (processModel() == PROCESS_MAIN && !inMainProcess())) {
                finish();
                return;
            }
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

    /** A secondary process is named "package:suffix"; the main process has no colon in its name. */
    private static boolean inMainProcess() {
        String name = null;
        if (Build.VERSION.SDK_INT >= 28) {
            name = Application.getProcessName();
        }
        if (name == null) {
            try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/cmdline"))) {
                // The arguments are separated by NUL characters; the first is the process name.
                String line = reader.readLine();
                name = line == null ? null : line.split("\u0000", 2)[0].trim();
            } catch (IOException e) {
                return true;
            }
        }
        return name == null || name.indexOf(':') < 0;
    }

    void finish() {
        if (project != null) {
            project.onTaskFinish(this);
        }
    }
}
