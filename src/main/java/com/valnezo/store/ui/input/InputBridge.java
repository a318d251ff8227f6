// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.ui.input;

import android.app.Activity;
import android.view.View;

import com.valnezo.sdk.ValnezoSdk;
import com.valnezo.sdk.image.ActivityHost;
import com.valnezo.sdk.overlay.AssociationPopupManager;
import com.valnezo.store.widget.DTStoreEditView;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

/**
 * The SDK part of one chat activity: its search-suggestion popups, its input box and the sticker
 * keyboard's shown/hidden events.
 */
public class InputBridge extends AssociationPopupManager {
    public WeakReference<DTStoreEditView> editViewRef;

    public InputBridge(Activity activity) {
        super(activity);
    }

    public static InputBridge get(Activity activity) {
        ActivityHost host = ValnezoSdk.getActivityHost(activity);
        return host instanceof InputBridge ? (InputBridge) host : null;
    }

    public void bindEditView(DTStoreEditView editView) {
        editViewRef = new WeakReference<>(editView);
    }

    /** Runs the action on the bound input box, if it is still alive. */
    public void withInput(Consumer<DTStoreEditView> action) {
        DTStoreEditView editView = editViewRef == null ? null : editViewRef.get();
        if (editView != null) {
            action.accept(editView);
        }
    }

    /** The sticker keyboard covers the suggestions, so they close while it shows. */
    public void onKeyboardShown(View keyboard) {
        dismissPopups();
    }

    /** Restarts the countdown after which the suggestions show again. */
    public void onKeyboardHidden(View keyboard) {
        onResume();
    }
}
