/*
 * Reports a click on a shop ad cell through AdClickReporter, passing the ad's URL and title, the
 * fixed label "shop_cell_adclick" and the source this listener was built with.
 */
package com.ixdetec.bqmmsdk.packagelist;

import android.view.View;

import com.valnezo.core.api.model.ShopAd;
import com.valnezo.sdk.ad.AdClickReporter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ShopAdClickListener implements View.OnClickListener {
    public final ShopPageHost host;
    public final ShopAd item;
    public final String source;

    public ShopAdClickListener(ShopPageHost host, ShopAd item, String source) {
        this.host = host;
        this.item = item;
        this.source = source;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // With no URL, only the view click is tracked and nothing is reported.
        if (this.item.url != null) {
            AdClickReporter.reportAdClick(ShopPageHost.getContext(host), this.item.url, this.item.title, "shop_cell_adclick", null, source);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
