/*
 * Drives the recommendation screen of a RelationFragment target. Like and dislike both disable the
 * two buttons, then pass them and the recommend list to presenter.animateCard, with true for like
 * and false for dislike. The location button shows a loading dialog and loads recommendations, or
 * asks for a location, depending on what LocationHelper already holds.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.location.LocationHelper
import com.velmero.common.ui.widget.ShadowRelativeLayout
import com.velmero.relation.R
import com.velmero.relation.RelationFragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import lib.ui.widget.dialog.loading.LoadingDialog

// One listener for the like (id 0), dislike (id 1) and location (id 2) buttons.
public class RelationClickListener(public val id: Int, public final val target: Any) : View.OnClickListener {
    @SensorsDataInstrumented
    public override fun onClick(v: View) {
    when (id) {
        0 -> {
            val fragment = target as RelationFragment
            (fragment.requireView().findViewById<View>(R.id.likeBtn) as ShadowRelativeLayout).setEnabled(false)
            (fragment.requireView().findViewById<View>(R.id.dislikeBtn) as ShadowRelativeLayout).setEnabled(false)
            // Both buttons are disabled before the animation starts, so another tap cannot start a
            // second animation until something re-enables them.
            fragment.presenter.animateCard(true, fragment.requireView().findViewById<View>(R.id.likeBtn) as ShadowRelativeLayout, fragment.requireView().findViewById<View>(R.id.dislikeBtn) as ShadowRelativeLayout, fragment.requireView().findViewById<View>(R.id.rlv_recommend) as RecyclerView)
        }
        1 -> {
            val fragment = target as RelationFragment
            (fragment.requireView().findViewById<View>(R.id.likeBtn) as ShadowRelativeLayout).setEnabled(false)
            (fragment.requireView().findViewById<View>(R.id.dislikeBtn) as ShadowRelativeLayout).setEnabled(false)
            fragment.presenter.animateCard(false, fragment.requireView().findViewById<View>(R.id.likeBtn) as ShadowRelativeLayout, fragment.requireView().findViewById<View>(R.id.dislikeBtn) as ShadowRelativeLayout, fragment.requireView().findViewById<View>(R.id.rlv_recommend) as RecyclerView)
        }
        2 -> {
            // Both parts are required: a set province with a null or empty city counts as not
            // located, which leads to requestLocation.
            val located = !LocationHelper.province.isNullOrEmpty() && !LocationHelper.city.isNullOrEmpty()
            val fragment = target as RelationFragment
            // With a known location, loading is shown and recommendations load. Otherwise
            // only a location request is made.
            if (located) {
                LoadingDialog.showLoading(fragment.activity)
                fragment.presenter.loadRecommendUsers()
            } else {
                fragment.presenter.requestLocation()
            }
        }
        else -> throw NullPointerException()
    }
    // Any id other than 0, 1 or 2 throws before the click is tracked.
    SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
    
}
