// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.task;

public interface TaskCallback<T> {
    void useResource(T resource);
}
