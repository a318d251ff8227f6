package app.user.tag

import android.view.View
import com.velmero.user.userinfo.usercase.EditAlbumAdapter
import com.velmero.user.userinfo.usercase.EditAlbumDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Opens the album dialog (set as portrait, replace, delete) for the picture at position.
 */
internal class PhotoClickListener(private val adapter: EditAlbumAdapter, private val position: Int) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        EditAlbumDialog(adapter.activity, adapter, adapter.pictures, position)
            .show(adapter.activity.supportFragmentManager, "EditAlbumDialog")
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
