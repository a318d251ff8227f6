/*
 * Removes one entry from the host's item list at a given position and refreshes the host, without
 * reporting any event.
 */
package com.ixdetec.bqmmsdk.packagelist;

import android.view.View;

import com.valnezo.store.ui.list.GroupItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ShopRemoveClickListener implements View.OnClickListener {
    public final ShopPageHost host;
    public final int position;
    public final GroupItem entry;

    public ShopRemoveClickListener(ShopPageHost host, int position, GroupItem entry) {
        this.host = host;
        this.position = position;
        this.entry = entry;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ((List) ShopPageHost.getItemLists(host).get(position)).remove(entry);
        // Refreshing after the removal lets the host redraw without the entry; the removal matches
        // the entry object itself.
        host.notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
