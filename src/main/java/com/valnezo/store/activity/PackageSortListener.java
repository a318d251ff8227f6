// Stands in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.activity;

import com.ixdetec.bqmmsdk.emoji.dragsort.DragSortListView;
import com.ixdetec.bqmmsdk.packagelist.SortListAdapter;
import com.valnezo.store.emoji.StorePackage;

import java.util.List;

/** Moves a dropped package to its new place and marks the order changed. */
public class PackageSortListener implements DragSortListView.DropListener {
    public final DTStorePackageSortingActivity activity;

    public PackageSortListener(DTStorePackageSortingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void drop(int from, int to) {
        SortListAdapter adapter = DTStorePackageSortingActivity.getAdapter(activity);
        if (adapter == null) {
            return;
        }
        List<StorePackage> items = adapter.getItems();
        if (from < 0 || to < 0 || from >= items.size() || to >= items.size()) {
            return;
        }
        StorePackage pkg = items.get(from);
        adapter.removeItem(from);
        adapter.addItem(pkg, to);
        DTStorePackageSortingActivity.setSortChanged(activity, true);
    }
}
