/*
 * Starts the deletion of one installed package when its delete button is pressed. It shows the
 * adapter's progress dialog, runs DeletePackageTask on a new thread and reports a store event;
 * DeleteHandler later closes the dialog.
 */
package com.ixdetec.bqmmsdk.packagelist;

import android.view.View;

import com.valnezo.store.StoreManager;
import com.valnezo.store.emoji.StorePackage;
import com.ixdetec.bqmmsdk.data.report.event.PageEvent;
import com.ixdetec.bqmmsdk.data2.NetworkStatus;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DeletePackageClickListener implements View.OnClickListener {
    public final PackageListAdapter adapter;

    public final int position;

    public DeletePackageClickListener(PackageListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The position is already shifted past the header row by PackageListAdapter.getView, so it
        // indexes the package list directly; it is read at click time, not when the row was bound.
        StorePackage pkg = PackageListAdapter.getPackages(adapter).get(position);
        // While NetworkStatus reports busy, the click is only tracked: no dialog is shown, no
        // thread is started and no event is sent.
        if (NetworkStatus.isBusy()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The dialog must be shown before the thread starts, because the task's message to
        // DeleteHandler is what dismisses it.
        PackageListAdapter.getProgressDialog(adapter).show();
        new Thread(new DeletePackageTask(this, pkg)).start();
        BQMMEventParam event = new BQMMEventParam();
        event.setPackageId(pkg.guid);
        PageEvent removePackageOnMyEmojisPage = PageEvent.removePackageOnMyEmojisPage;
        StoreManager.reportEvent("I", event);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
