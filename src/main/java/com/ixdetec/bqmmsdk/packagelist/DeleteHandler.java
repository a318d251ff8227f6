/*
 * Finishes a package deletion once DeletePackageTask has cleared its files and records. It
 * broadcasts the removal, drops the package from the adapter's list, refreshes the rows and closes
 * the progress dialog opened by the click.
 */
package com.ixdetec.bqmmsdk.packagelist;

import android.os.Handler;
import android.os.Message;

import com.valnezo.store.emoji.StorePackage;

public class DeleteHandler extends Handler {
    public final PackageListAdapter adapter;

    public DeleteHandler(PackageListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(final Message msg) {
        // Only the code that DeletePackageTask sends is handled, so msg.obj is always the
        // StorePackage that task deleted.
        if (msg.what == 74599) {
            StorePackage pack = (StorePackage) msg.obj;
            PackageListAdapter.broadcastRemoval(adapter, pack.guid, pack.toEmojiPackage());
            // The package is removed by identity from the shared list after the broadcast, so the
            // rows no longer show it once the list is refreshed on the next line.
            PackageListAdapter.getPackages(adapter).remove(pack);
            adapter.notifyDataSetChanged();
            PackageListAdapter.getProgressDialog(adapter).dismiss();
        }
    }
}
