// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.core;

public interface LoadCallback {
    void onSuccess();

    void onFailure(int code, String errorMessage);
}
