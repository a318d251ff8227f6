/*
 * Sends a shop request once an earlier step reports success, using the stored request, the entry's
 * code and an ImageSource. Nothing is done on failure.
 */
package com.ixdetec.bqmmsdk.packagelist;

import com.valnezo.core.config.entity.ad.type.RequestModel;
import com.valnezo.content.model.ImageSource;
import com.valnezo.sdk.SdkActions;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.store.ui.list.GroupItem;

public class ShopSuccessListener implements DTOutcomeListener {
    public final ShopPageHost host;
    public final RequestModel request;
    public final GroupItem item;
    public final ImageSource extra;

    public ShopSuccessListener(ShopPageHost host, RequestModel request, GroupItem item, ImageSource extra) {
        this.host = host;
        this.request = request;
        this.item = item;
        this.extra = extra;
    }

    @Override
    public void onSuccess() {
        // item.code is read only when success arrives, not when the listener is built.
        SdkActions.sendRequest(request, item.code, extra);
    }

    /**
     * A failure is ignored, so no request is sent.
     */
    @Override
    public void onFailure(int errorCode, String reason) {
    }
}
