/*
 * Triggers an association search on every text change, using the whole current text as the
 * keyword. Nothing happens while ConfigStore.get() returns null.
 */
package com.valnezo.sdk.overlay;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.valnezo.sdk.ConfigStore;

public class SearchTextWatcher implements TextWatcher {
    public final AssociationPopupManager.AssociationPopup popup;

    public SearchTextWatcher(AssociationPopupManager.AssociationPopup popup) {
        this.popup = popup;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (ConfigStore.get() != null) {
            String keyword = s.toString();
            // Deleting characters (before > 0) still searches, so clearing the field sends an
            // empty keyword; a change that leaves the field empty with nothing removed is skipped.
            if (!TextUtils.isEmpty(s) || before > 0) {
                AssociationPopupManager.AssociationPopup.getDataManager(popup).search(keyword, false);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
