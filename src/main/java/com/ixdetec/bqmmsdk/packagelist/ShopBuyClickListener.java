/*
 * Opens a shop request for one list entry when its buy control is clicked. It passes the host's
 * context, the RequestModel, the entry's code and an ImageSource to SdkActions.openRequest, then
 * tracks the click.
 */
package com.ixdetec.bqmmsdk.packagelist;

import android.view.View;

import com.valnezo.core.config.entity.ad.type.RequestModel;
import com.valnezo.content.model.ImageSource;
import com.valnezo.sdk.SdkActions;
import com.valnezo.store.ui.list.GroupItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ShopBuyClickListener implements View.OnClickListener {
    public final ShopPageHost host;
    public final RequestModel request;
    public final GroupItem item;
    public final ImageSource extra;

    public ShopBuyClickListener(ShopPageHost host, RequestModel request, GroupItem item, ImageSource extra) {
        this.host = host;
        this.request = request;
        this.item = item;
        this.extra = extra;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // item.code is read at click time from the GroupItem given to the constructor.
        SdkActions.openRequest(ShopPageHost.getContext(host), request, item.code, extra);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
