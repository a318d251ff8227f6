/*
 * Handles a Boolean activity result for the photo dialog. On true, it replaces a non-null photoUri
 * with a URI parsed from the path that FilePathUtils resolves, then dismisses. On false it does
 * nothing.
 */
package app.dialog.callback

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import app.chat.photo.FilePathUtils
import com.velmero.im.dialog.PhotoSelectDialog

internal class PhotoSelectResultCallback<O>(
    private val dialog: PhotoSelectDialog
) : ActivityResultCallback<O> {
    override fun onActivityResult(result: O) {
        // The unchecked cast throws ClassCastException if the registered contract returns anything
        // other than a Boolean.
        if (result as Boolean) {
            if (dialog.photoUri != null) {
                dialog.photoUri =
                    Uri.parse(FilePathUtils.getPath(dialog.requireContext(), dialog.photoUri!!))
            }
            dialog.dismiss()
        }
    }
}
