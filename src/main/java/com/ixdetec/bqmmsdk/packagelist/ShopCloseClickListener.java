/*
 * Closes a shop cell when clicked. It reports a "close" event with the cell's detail context and
 * source, removes the entry from the host's item list at the stored position, and refreshes the
 * host so the cell disappears.
 */
package com.ixdetec.bqmmsdk.packagelist;

import android.view.View;

import com.valnezo.core.api.model.ShopCell;
import com.valnezo.sdk.SdkActions;
import com.valnezo.store.ui.list.GroupItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ShopCloseClickListener implements View.OnClickListener {
    public final ShopPageHost host;
    public final ShopCell item;
    public final String source;
    public final int position;
    public final GroupItem entry;

    public ShopCloseClickListener(ShopPageHost host, ShopCell item, String source, int position, GroupItem entry) {
        this.host = host;
        this.item = item;
        this.source = source;
        this.position = position;
        this.entry = entry;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The event is sent before the removal, using item.detail.context, so the cell's detail
        // must not be null.
        SdkActions.reportShopEvent(item.detail.context, "close", "shop_cell", null, source);
        ((List) ShopPageHost.getItemLists(host).get(position)).remove(entry);
        // The host is refreshed only after the removal, so the next redraw no longer includes the
        // entry.
        host.notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
