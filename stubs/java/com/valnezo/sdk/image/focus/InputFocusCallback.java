// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.image.focus;

/** Told when an input box gains or loses the soft keyboard. */
public interface InputFocusCallback {
    void onFocusGained();

    void onFocusLost();
}
