// Stands in for the Kotlin Android Extensions' synthetic view properties of layout dialog_photo_select.
package kotlinx.android.synthetic.main.dialog_photo_select

import android.view.View
import androidx.fragment.app.Fragment
import com.velmero.im.R

val Fragment.tv_cancel: View
    get() = requireView().findViewById(R.id.tv_cancel)

val Fragment.tv_album: View
    get() = requireView().findViewById(R.id.tv_album)

val Fragment.tv_camera: View
    get() = requireView().findViewById(R.id.tv_camera)
