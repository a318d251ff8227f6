/*
 * Opens the detail screen for an installed package when its row is tapped. It converts the
 * StorePackage to an EmojiPackage, marks its download state, passes it in a Bundle, reports a
 * store event and then starts DTStorePackageDetailActivity from the adapter's context.
 */
package com.ixdetec.bqmmsdk.packagelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valnezo.store.StoreManager;
import com.valnezo.store.activity.DTStorePackageDetailActivity;
import com.valnezo.store.emoji.StorePackage;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.data.report.event.PageEvent;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PackageDetailClickListener implements View.OnClickListener {
    public final PackageListAdapter adapter;
    public final StorePackage pkg;

    public PackageDetailClickListener(PackageListAdapter adapter, StorePackage pkg) {
        this.adapter = adapter;
        this.pkg = pkg;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        Intent intent = new Intent(PackageListAdapter.getContext(adapter), DTStorePackageDetailActivity.class);
        Bundle bundle = new Bundle();
        EmojiPackage packagem = pkg.toEmojiPackage();
        // The download state is set on the converted EmojiPackage before it is serialized, so the
        // detail screen receives the value "1".
        packagem.setDownstate("1");
        // PackageItemClickListener stores its package under the same "EmojiPackages" key, so one
        // detail activity serves both the installed list and the shop list.
        bundle.putSerializable("EmojiPackages", packagem);

        intent.putExtras(bundle);// 直接用Bundle传递

        BQMMEventParam event = new BQMMEventParam();
        event.setPackageId(pkg.guid);
        PageEvent clickPackageItemOnEmojisPage = PageEvent.clickPackageItemOnEmojisPage;
        // The event is reported before startActivity, so it is sent even if the screen is then
        // covered by the new activity.
        StoreManager.reportEvent("L", event);
        PackageListAdapter.getContext(adapter).startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
