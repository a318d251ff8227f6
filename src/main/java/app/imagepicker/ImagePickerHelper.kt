/*
 * Configures the shared image picker and opens its grid screen, then reads the picked images back
 * from the activity result. The picker settings are applied once, when the object is first used.
 * Both methods share requestCode to pair a launch with its result.
 */
package app.imagepicker

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import com.velmero.common.imagepicker.GlideImageLoader
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import app.activity.DimensUtil
import app.util.AppContext

object ImagePickerHelper {

    //当前的requestCode
    var requestCode = 101

    val picker: ImagePicker = run {
        val imagePicker = ImagePicker.getInstance()
        imagePicker.imageLoader = GlideImageLoader()
        imagePicker.isMultiMode = true
        imagePicker.isShowCamera = false
        imagePicker.isCrop = true
        val screenWidth = DimensUtil.getScreenWidth(AppContext.getApplication())
        imagePicker.focusWidth = screenWidth
        // Height copies the width, so the crop frame is a square as wide as the screen.
        imagePicker.focusHeight = imagePicker.focusWidth
        imagePicker.setOutPutX(960)
        imagePicker.setOutPutY(960)
        imagePicker
    }

    /**
     * @param activity 从哪个activity调转的
     */
    fun startImageGrid(activity: Activity) {
        // The result comes back through onActivityResult under requestCode and should be passed to
        // getResultItems.
        activity.startActivityForResult(Intent(activity, ImageGridActivity::class.java), requestCode)
    }

    /**
     * @param requestCode 此次调转的requestCode
     * @param resultCode 此次调转的resultCode
     * @param data 此次调转的data
     */
    fun getResultItems(requestCode: Int, resultCode: Int, data: Intent?): ArrayList<ImageItem>? {
        //选择图片成功，返回
        if (resultCode == 1004 && requestCode == ImagePickerHelper.requestCode && data != null) {
            // An item whose width or height is zero or less gets its size from the file header:
            // inJustDecodeBounds fills outWidth and outHeight without loading the pixels.
            val images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
            for (item in images) {
                if (item.width <= 0 || item.height <= 0) {
                    val options = BitmapFactory.Options()
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(item.uri.path, options)
                    item.width = options.outWidth
                    item.height = options.outHeight
                }
            }
            return images
        }
        // Any other request code, any other result code, or null data gives null.
        return null
    }
}
