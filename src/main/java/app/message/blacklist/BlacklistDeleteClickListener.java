/*
 * Passes a tap on a blacklist row's delete control to the adapter's item-click callback with the
 * row position, then reports the click to the analytics helper.
 */
package app.message.blacklist;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class BlacklistDeleteClickListener implements View.OnClickListener {

    public final BlacklistAdapter adapter;

    public final int position;

    public BlacklistDeleteClickListener(BlacklistAdapter adapter, BlacklistViewHolder viewHolder, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        // The position is the one fixed when this listener was built, not read from the holder at
        // click time.
        this.adapter.getOnItemClick().invoke(this.position);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
