/*
 * Long-press handler for the package detail emoji grid. It asks the activity to show actions for
 * the pressed view and position, marks that position as selected in the adapter, and returns true
 * so the press counts as handled.
 */
package com.valnezo.store.activity;

import android.view.View;
import android.widget.AdapterView;

public class PackageDetailItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final DTStorePackageDetailActivity activity;

    public PackageDetailItemLongClickListener(DTStorePackageDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.showItemActions(view, position);
        activity.emojiAdapter.markSelected(position);
        return true;
    }
}
