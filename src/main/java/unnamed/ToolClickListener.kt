package unnamed

import android.view.View
import com.velmero.im.chat.BottomInputFragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

// The icons the chat input adds to its row: present (id 0) opens the gift dialog, heart (id 1)
// opens the date invitation dialog.
public class ToolClickListener(public val id: Int, public final val target: Any) : View.OnClickListener {
    @SensorsDataInstrumented
    public override fun onClick(v: View) {
        val fragment = target as BottomInputFragment
        when (id) {
            0 -> fragment.showPresentDialog()
            1 -> fragment.showInputContent("")
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
