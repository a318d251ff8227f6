/*
 * Handles the image-picker activity result for the photo dialog. It reads the picked ImageItem
 * list from the "extra_result_items" extra. Each item's uri is resolved to a file-path URI and
 * stored on the dialog, which is then dismissed.
 */
package app.dialog.callback

import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.chat.photo.FilePathUtils
import com.velmero.im.dialog.PhotoSelectDialog
import com.lzy.imagepicker.bean.ImageItem

internal class PickedImagesCallback<O>(private val dialog: PhotoSelectDialog) :
    ActivityResultCallback<O> {
    override fun onActivityResult(activityResult: O) {
        activityResult as ActivityResult
        val data = activityResult.data
        // Any other result code, or a missing intent, leaves the dialog open and unchanged.
        if (activityResult.resultCode == 1004
            && data != null
        ) {
            val images = data
                .getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
            // Each item with a uri overwrites photoUri, so the last such item wins, and dismiss
            // runs once per matching item.
            for (item in images) {
                if (item.uri != null) {
                    dialog.photoUri =
                        Uri.parse(
                            FilePathUtils.getPath(
                                dialog.requireContext(), item.uri
                            )
                        )
                    dialog.dismiss()
                }
            }
        }
    }
}
