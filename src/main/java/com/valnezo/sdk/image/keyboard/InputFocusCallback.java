package com.valnezo.sdk.image.keyboard;

/**
 * Told when the soft keyboard comes up or goes away over an edit text.
 */
public interface InputFocusCallback {

    void onKeyboardShown();

    void onKeyboardHidden();
}
