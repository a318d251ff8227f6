/*
 * Fragment that shows only the fragment_empty layout. The layout is inflated against its container
 * without attaching, because the fragment manager adds the view itself.
 */
package com.velmero.common.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.velmero.common.R

class EmptyFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_empty, container, false)

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
