/*
 * Reports how opening a shop cell turned out: a success sends "open_suc" and a failure sends
 * "open_fail", both with the cell's detail context and the stored source.
 */
package com.ixdetec.bqmmsdk.packagelist;

import com.valnezo.core.api.model.ShopCell;
import com.valnezo.sdk.SdkActions;
import com.valnezo.sdk.visible.DTOutcomeListener;

public class ShopOpenListener implements DTOutcomeListener {
    public final ShopPageHost host;
    public final ShopCell item;
    public final String source;

    public ShopOpenListener(ShopPageHost host, ShopCell item, String source) {
        this.host = host;
        this.item = item;
        this.source = source;
    }

    @Override
    public void onSuccess() {
        SdkActions.reportShopEvent(item.detail.context, "open_suc", "shop_cell", null, source);
    }

    @Override
    public void onFailure(int errorCode, String reason) {
        // The error code and reason are not forwarded; only the "open_fail" label is reported.
        SdkActions.reportShopEvent(item.detail.context, "open_fail", "shop_cell", null, source);
    }
}
