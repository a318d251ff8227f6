/*
 * Click handler for one report reason row: it flips the row's check mark, records this reason's
 * text and position as the adapter's selection, then refreshes the list and logs the click.
 */
package app.me.report;

import android.view.View;

import com.velmero.me.feedback.ReportActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class ReportOptionClickListener implements View.OnClickListener {

    public final ReportActivity.ReasonViewHolder option;

    public final String text;

    public final ReportActivity.ReasonAdapter adapter;

    /**
     * Position of this row, stored as the adapter's selected position.
     */
    public final int index;

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        option.setChecked(!option.getChecked());
        option.updateCheckState();
        adapter.setSelected(this.text);
        adapter.setSelectedPos(this.index);
        // Refreshes every row, not just this one, so all rows rebind against the new selection.
        adapter.notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public ReportOptionClickListener(ReportActivity.ReasonViewHolder option, String text, ReportActivity.ReasonAdapter adapter, int index) {
        this.option = option;
        this.text = text;
        this.adapter = adapter;
        this.index = index;
    }
}
