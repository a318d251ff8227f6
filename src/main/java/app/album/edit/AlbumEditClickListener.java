/*
 * Click handler tied to one row of an album-editing adapter. A tap opens an edit dialog on the
 * adapter's photo list at the stored position, then reports the click to the analytics helper.
 */
package app.album.edit;

import android.view.View;

import com.velmero.blind.commitfeel.case_.EditAlbumAdapter;
import com.velmero.blind.commitfeel.case_.EditAlbumDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class AlbumEditClickListener implements View.OnClickListener {

    public final EditAlbumAdapter adapter;
    public final int position;

    public AlbumEditClickListener(final EditAlbumAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(final View view) {
        // The dialog gets the adapter itself, its photo list and the index. It is shown through
        // the context's support fragment manager under the tag "EditAlbumDialog". The click is
        // tracked only after show() returns.
        new EditAlbumDialog(adapter, adapter.getPhotos(), position).show(adapter.getContext().getSupportFragmentManager(),
                "EditAlbumDialog");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
