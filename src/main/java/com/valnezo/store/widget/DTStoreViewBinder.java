/*
 * Static helpers that store an InputBridge into a listener field of an edit view or a keyboard.
 */
package com.valnezo.store.widget;

import com.valnezo.store.ui.input.InputBridge;

public class DTStoreViewBinder {
    public static void setEditViewCallback(DTStoreEditView ev, InputBridge listener) {
        ev.inputListener = listener;
    }

    public static void setKeyboardCallback(DTStoreKeyboard kb, InputBridge listener) {
        kb.visibilityListener = listener;
    }
}
