/*
 * Opens the image picker's grid from the album edit screen with the camera entry hidden, then
 * reports the click to the analytics tracker.
 */
package app.album.edit

import android.view.View
import app.imagepicker.ImagePickerHelper
import com.velmero.blind.commitfeel.case_.EditAlbumAdapter
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class AlbumClickListener(val adapter: EditAlbumAdapter) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val pickerConfig = ImagePickerHelper.picker
        // The picker config is shared, so this setting stays in effect for later picker launches
        // until something changes it.
        pickerConfig.isShowCamera = false
        ImagePickerHelper.startImageGrid(this.adapter.context)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
