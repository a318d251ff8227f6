package com.alibaba.android.alpha;

/** Stand-in for the Alpha startup framework: told when a project starts, each task ends, and the project ends. */
public interface OnProjectExecuteListener {
    void onProjectStart();

    void onTaskFinish(String taskName);

    void onProjectFinish();
}
