/*
 * Opens the detail screen for a package picked in a shop category. The package is chosen from the
 * category's list by the GroupItem's index and serialized into the Intent. If the host has a click
 * listener, it is then told the package guid, category guid, row position and promotion value.
 */
package com.ixdetec.bqmmsdk.packagelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valnezo.store.activity.DTStorePackageDetailActivity;
import com.valnezo.store.ui.list.GroupItem;
import com.ixdetec.bqmmsdk.bean.PackageCategoryBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;

public class PackageItemClickListener implements View.OnClickListener {
    public final ShopPageHost host;
    public final PackageCategoryBean category;
    public final GroupItem item;
    public final int position;

    public PackageItemClickListener(ShopPageHost host, PackageCategoryBean category, GroupItem item, int position) {
        this.host = host;
        this.category = category;
        this.item = item;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        Intent intent = new Intent(ShopPageHost.getContext(host), DTStorePackageDetailActivity.class);
        Bundle bundle = new Bundle();
        // item.index picks one package from the category's list; the same index is read again
        // below, so it must stay within that list's size.
        bundle.putSerializable("EmojiPackages", (Serializable) category.getEmojiPackages().get(item.index));
        intent.putExtras(bundle);
        ShopPageHost.getContext(host).startActivity(intent);
        // The host's listener may be null; in that case the detail screen still opens and only the
        // callback is skipped.
        if (ShopPageHost.getClickListener(host) != null) {
            // position is the value the listener was built with, passed through unchanged beside
            // the two guids.
            ShopPageHost.getClickListener(host).onPackageItemClick(category.getEmojiPackages().get(item.index).getGuid(), category.getGuid(), position, category.getEmojiPackages().get(item.index).getPromotion());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
