/*
 * Click handler for one banner in the corner adapter. It looks up the banner at the stored
 * position, routes that banner's action through ActionRouter, then records the click for
 * analytics.
 */
package app.corner;

import android.view.View;

import app.misc.ActionRouter;

import com.velmero.blind.corner.BlindCornerAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class CornerBannerClickListener implements android.view.View.OnClickListener {

	public final BlindCornerAdapter adapter;
	public final int position;
	
	public CornerBannerClickListener(final BlindCornerAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	@SensorsDataInstrumented
	public final void onClick(final View view) {
		// The index is resolved at click time against the adapter's current banner list, so it
		// must still be in range; List.get throws if the list has shrunk.
		ActionRouter.handleAction(adapter.getBanners().get(position).getAction());
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}
}
