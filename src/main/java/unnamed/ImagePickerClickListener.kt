package unnamed

import android.view.View
import app.imagepicker.ImagePickerHelper
import com.velmero.user.userinfo.usercase.EditAlbumAdapter
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

// Opens the image picker for the album; id selects the request code used.
public class ImagePickerClickListener(public val id: Int, public final val target: Any) : View.OnClickListener {
    @SensorsDataInstrumented
    public override fun onClick(v: View) {
    when (id) {
        0 -> {
            // picker.isCrop and requestCode are state on ImagePickerHelper. They are set before
            // startImageGrid is called.
            ImagePickerHelper.picker.isCrop = true
            // The two ids differ only in request code: 102 for id 0, 101 for id 1.
            ImagePickerHelper.requestCode = 102
            ImagePickerHelper.startImageGrid((target as EditAlbumAdapter).activity)
        }
        1 -> {
            ImagePickerHelper.picker.isCrop = true
            ImagePickerHelper.requestCode = 101
            ImagePickerHelper.startImageGrid((target as EditAlbumAdapter).activity)
        }
        else -> throw NullPointerException()
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
    
}
