// Stands in for the Kotlin Android Extensions' synthetic view properties of layout relation_fragment_relation.
package kotlinx.android.synthetic.main.relation_fragment_relation

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.opensource.svgaplayer.SVGAImageView
import com.velmero.relation.R

val Fragment.openLocationBtn: View
    get() = requireView().findViewById(R.id.openLocationBtn)

val Fragment.likeBtn: View
    get() = requireView().findViewById(R.id.likeBtn)

val Fragment.dislikeBtn: View
    get() = requireView().findViewById(R.id.dislikeBtn)

val Fragment.reloadBtn: View
    get() = requireView().findViewById(R.id.reloadBtn)

val Fragment.rlv_recommend: RecyclerView
    get() = requireView().findViewById(R.id.rlv_recommend)

val Fragment.iv_like_tip: View?
    get() = view?.findViewById(R.id.iv_like_tip)

val Fragment.locationView: View
    get() = requireView().findViewById(R.id.locationView)

val Fragment.emptyView: View
    get() = requireView().findViewById(R.id.emptyView)

val Fragment.svgaIma: SVGAImageView
    get() = requireView().findViewById(R.id.svgaIma)

val Fragment.likeTips: TextView
    get() = requireView().findViewById(R.id.likeTips)
