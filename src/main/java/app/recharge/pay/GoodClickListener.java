/*
 * Click handler bound to one position in the goods list: it starts a recharge for that good
 * through the activity's presenter, then reports the click to Sensors analytics.
 */
package app.recharge.pay;

import android.view.View;

import com.velmero.recharge.recharge.MyCoinsActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class GoodClickListener implements View.OnClickListener {
    public final MyCoinsActivity.GoodsAdapter owner;
    public final int position;

    public GoodClickListener(MyCoinsActivity.GoodsAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        // The good is looked up in the adapter's array at click time, so the position must still
        // be valid for the current array.
        owner.getActivity().getPresenter().startRecharge(owner.getActivity(), owner.getGoods()[position]);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
