/*
 * Opens the package detail screen from the emoji preview screen, but only when the activity
 * already holds a package. The package is passed as a serializable extra under the key
 * "EmojiPackages". Event "O" is then reported with both the package id and the current emoji's id.
 * When no package is loaded, the click is only tracked.
 */
package com.valnezo.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valnezo.store.StoreManager;
import com.ixdetec.bqmmsdk.data.report.event.PageEvent;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EmojiDetailPackageClickListener implements View.OnClickListener {
    public final DTStoreEmojiDetailActivity activity;

    public EmojiDetailPackageClickListener(DTStoreEmojiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (activity.emojipackage != null) {
            // A null download state is replaced with "0" before the package is serialized, so the
            // package always travels with a non-null state.
            if (activity.emojipackage.getDownstate() == null) {
                activity.emojipackage.setDownstate("0");
            }
            Intent intent = new Intent(activity, DTStorePackageDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("EmojiPackages", activity.emojipackage);
            intent.putExtras(bundle);
            activity.launch(activity, intent);

            BQMMEventParam paramNavi = new BQMMEventParam();
            paramNavi.setPackageId(activity.emojipackage.getGuid());
            // emojiClike has no null check here, so it must already be set; otherwise this call
            // throws a NullPointerException.
            paramNavi.setEmojiId(activity.emojiClike.getGuid());

            PageEvent event = PageEvent.clickPackageItemOnEmojiPreviewPage;
            StoreManager.reportEvent("O",paramNavi);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
