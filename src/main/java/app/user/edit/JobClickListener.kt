/*
 * Handles a tap on a job-type row by moving the single visible cursor marker from the previously
 * selected row to this row, then asking the activity to show the job list for this row's job.
 */
package app.user.edit

import android.view.View
import com.velmero.user.data.entity.Job
import com.velmero.user.userinfo.edit.activity.EditJobActivity.JobTypeAdapter
import com.velmero.user.userinfo.edit.activity.EditJobActivity.JobTypeViewHolder
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class JobClickListener(
    private val job: Job,
    private val selection: JobTypeAdapter,
    private val holder: JobTypeViewHolder
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Hides the cursor of the previous selection, if there is one, so that only one row shows
        // a marker.
        selection.view?.also {
            it.visibility = View.INVISIBLE
        }
        holder.cursorView.visibility = View.VISIBLE
        selection.view = holder.cursorView
        selection.activity.showJobList(job.job)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
