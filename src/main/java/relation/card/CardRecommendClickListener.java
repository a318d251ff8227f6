/*
 * Click handler for a recommendation card. It opens the user info page through ARouter and passes
 * along the card's uid.
 */
package relation.card;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velmero.relation.ui.card.CardRecommendAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class CardRecommendClickListener implements View.OnClickListener {

    public final CardRecommendAdapter adapter;

    /**
     * Fixed when the listener is created, and compared against the adapter's current list size on
     * each click.
     */
    public final int position;

    public CardRecommendClickListener(CardRecommendAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        // only the last card in the list opens the user page
        if (position != adapter.getUsers().size() - 1) {
            // Cards other than the last still have their click tracked before returning.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // With five users only position 4 reaches here; the uid is read from the adapter's list at
        // click time.
        String uid = adapter.getUsers().get(position).getUid();
        // Builds the /user/userInfo route with the uid as the "uid" string extra and navigates to
        // it.
        ARouter.getInstance().build("/user/userInfo").withString("uid", uid).navigation();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
