/*
 * Runnable posted by PopupListener.onCleared. It resolves the listener's weak popup reference and
 * closes that popup through hidePopup; it does nothing if the popup was collected.
 */
package com.valnezo.sdk.overlay;

public class HideTask implements Runnable {
    public final AssociationPopupManager.PopupListener listener;

    public HideTask(AssociationPopupManager.PopupListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AssociationPopupManager.AssociationPopup popup =
                AssociationPopupManager.PopupListener.getPopupRef(listener).get();
        if (popup != null) {
            AssociationPopupManager.AssociationPopup.hidePopup(popup);
        }
    }
}
