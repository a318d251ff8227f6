/*
 * Reacts to focus changes on a popup's edit text. Both callbacks act only while the popup is
 * enabled and more than 900 ms have passed since showPopup last ran. Gaining focus marks the
 * keyboard for reopening, and on an empty field it may reset the search or open an ad link,
 * depending on config flags. Losing focus clears that mark and closes the popup.
 */
package com.valnezo.sdk.overlay;

import android.text.TextUtils;

import com.valnezo.base.ad.model.AdInfo;
import com.valnezo.base.data.remote.model.AdSlot;
import com.valnezo.base.data.remote.model.SdkConfig;
import com.valnezo.sdk.ConfigStore;
import com.valnezo.sdk.action.LinkOpener;
import com.valnezo.sdk.image.focus.InputFocusCallback;

public class InputFocusListener implements InputFocusCallback {
    public final AssociationPopupManager.AssociationPopup popup;

    public InputFocusListener(AssociationPopupManager.AssociationPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onFocusGained() {
        if (AssociationPopupManager.AssociationPopup.isPopupEnabled(popup) && System.currentTimeMillis() - AssociationPopupManager.AssociationPopup.getLastShowTime(popup) > 900) {
            // Read by showPopup, which reopens the soft keyboard after a resume.
            popup.showKeyboard = true;
            // Focus-time loading and ads apply only when the field is empty; a field that already
            // has text only sets the keyboard flag.
            if (TextUtils.isEmpty(
                    AssociationPopupManager.AssociationPopup.getEditText(popup).getText())) {
                SdkConfig config = ConfigStore.get();
                if (config != null) {
                    if (config.loadOnFocus) {
                        AssociationPopupManager.AssociationPopup.resetData(popup);
                    }
                    if (config.adOnFocus) {
                        // An ad is opened only when the slot returns one with a link, and the slot
                        // is marked shown only after that link is opened.
                        AdSlot source = config.getAdSlot("inputBoxFocus");
                        if (source != null) {
                            AdInfo item =
                                    source.nextAd(AssociationPopupManager.AssociationPopup.getActivity(popup));
                            if (item != null && item.link != null) {
                                LinkOpener.open(AssociationPopupManager.AssociationPopup.getActivity(popup),
                                        item.link,
                                        item.id,
                                        "input",
                                        null,
                                        null);
                                source.markShown(AssociationPopupManager.AssociationPopup.getActivity(popup));
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFocusLost() {
        if (AssociationPopupManager.AssociationPopup.isPopupEnabled(popup) && System.currentTimeMillis() - AssociationPopupManager.AssociationPopup.getLastShowTime(popup) > 900) {
            // Closing also clears the search data, so refocusing starts from an empty result list.
            popup.showKeyboard = false;
            AssociationPopupManager.AssociationPopup.hidePopup(popup);
        }
    }
}
