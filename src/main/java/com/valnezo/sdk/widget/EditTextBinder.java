// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.widget;

import com.valnezo.sdk.image.focus.InputFocusCallback;
import com.valnezo.sdk.overlay.AssociationPopupManager;

/**
 * Ties an input box to the SDK: the popup manager that redraws and closes with it, and a focus
 * callback driven by the box's soft-keyboard detection.
 */
public class EditTextBinder {
    public static void bindManager(KeyboardEditText editText, AssociationPopupManager manager) {
        editText.visibleHelper = manager;
    }

    public static void bindFocusCallback(KeyboardEditText editText, InputFocusCallback callback) {
        editText.keyboardCallback = new com.valnezo.sdk.image.keyboard.InputFocusCallback() {
            @Override
            public void onKeyboardShown() {
                callback.onFocusGained();
            }

            @Override
            public void onKeyboardHidden() {
                callback.onFocusLost();
            }
        };
    }
}
