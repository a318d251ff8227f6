// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.resource;

public interface ResourceCallback<T> {
    void useResource(T resource);
}
