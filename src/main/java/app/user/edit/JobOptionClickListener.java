/*
 * Gives one row of the job list single-selection behaviour. The adapter remembers the currently
 * highlighted title view: a click recolours that view as unselected, makes this row's text the new
 * selection, and stores the matching job on the owning activity.
 */
package app.user.edit;

import android.view.View;
import android.widget.TextView;

import com.velmero.user.userinfo.edit.activity.EditJobActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class JobOptionClickListener implements View.OnClickListener {
    public final EditJobActivity.JobViewHolder jobItem;
    public final int index;
    public final EditJobActivity.JobListAdapter holder;

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        // On the first click no title view is remembered yet, so the null check skips the reset.
        TextView selectedItem = holder.getTitleView();
        if (selectedItem != null) {
            selectedItem.setTextColor(holder.getUnselectedColor());
        }
        holder.setTitleView(jobItem.getTxt());
        selectedItem = holder.getTitleView();
        selectedItem.setTextColor(holder.getSelectedColor());
        // index must be a valid position in the adapter's jobs array, since it picks the job the
        // activity will save.
        holder.getOwner().setSelectedJob(holder.getJobs()[this.index]);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    public JobOptionClickListener(EditJobActivity.JobListAdapter jobListAdapter, EditJobActivity.JobViewHolder jobViewHolder, int n) {
        this.holder = jobListAdapter;
        this.jobItem = jobViewHolder;
        this.index = n;

    }
}
