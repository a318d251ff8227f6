/*
 * Sends clicks on the commit screen to its presenter: id 0 submits the feel, and ids 1 to 3 open
 * the time, location and theme selectors. target must be a CommitBlindFeelActivity.
 */
package unnamed

import android.view.View
import android.widget.EditText
import com.velmero.blind.R
import com.velmero.blind.commitfeel.CommitBlindFeelActivity
import com.velmero.blind.ui.widget.BlindFeelInfoItem
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

// One listener for several views of the commit screen; id selects the view.
public class CommitBlindFeelClickListener(public val id: Int, public final val target: Any) : View.OnClickListener {
    @SensorsDataInstrumented
    public override fun onClick(v: View) {
    when (id) {
        0 -> {
            val activity = target as CommitBlindFeelActivity
            val presenter = activity.presenter
            val adapter = activity.albumCase.adapter
            // Photos come from the album adapter, or an empty list when there is no adapter; the
            // input text is trimmed, so "  nice day " is sent as "nice day".
            presenter.submitFeel(if (adapter != null) adapter.photos else ArrayList(), (activity.findViewById<View>(R.id.tv_blind_feel_input) as EditText).text.toString().trim())
        }
        1 -> {
            val activity = target as CommitBlindFeelActivity
            // The time picker opens on the current value of the time item.
            activity.presenter.selectTime((activity.findViewById<View>(R.id.feel_info_item_time) as BlindFeelInfoItem).value)
        }
        2 -> {
            (target as CommitBlindFeelActivity).presenter.selectLocation()
        }
        3 -> {
            (target as CommitBlindFeelActivity).presenter.selectTheme()
        }
        else -> throw NullPointerException()
    }
    // Ids other than 0 to 3 throw before tracking.
    SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
    
}
