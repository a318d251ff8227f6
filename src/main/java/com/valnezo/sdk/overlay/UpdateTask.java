/*
 * Runnable posted by PopupListener.onResult. It resolves the listener's weak popup reference and
 * refreshes that popup through updatePopup; it does nothing if the popup was collected.
 */
package com.valnezo.sdk.overlay;

public class UpdateTask implements Runnable {
    public final AssociationPopupManager.PopupListener listener;

    public UpdateTask(AssociationPopupManager.PopupListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AssociationPopupManager.AssociationPopup popup =
                AssociationPopupManager.PopupListener.getPopupRef(listener).get();
        if (popup != null) {
            AssociationPopupManager.AssociationPopup.updatePopup(popup);
        }
    }
}
