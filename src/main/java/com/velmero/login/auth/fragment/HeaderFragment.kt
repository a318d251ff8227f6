/*
 * Lets the user choose an avatar image and then go on to register. The presenter holds the chosen
 * header. When the view is created, any header it already has is shown, and after the picker
 * returns, the first picked item is stored in the presenter and displayed. Clicks go through
 * HeaderClickListener, which starts the picker or calls the presenter's back and refresh methods.
 * Images are drawn with rounded corners sized from a dimension resource, and the camera icon
 * becomes visible once an image is shown.
 */
package com.velmero.login.auth.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.dorvinia.lizhi.jalvalia.widgets.IconFontTextView
import com.velmero.login.R
import com.velmero.login.auth.AuthContract
import com.dorvinia.cylavik.library.ImageLoaderOptions

import app.imagepicker.ImagePickerHelper
import app.image.glide.ImageLoaderProvider

/**
 * 设置用户头像
 */
class HeaderFragment(val presenter: AuthContract.Presenter) : Fragment() {

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.login_fragment_header, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        this.requireView().findViewById<IconFontTextView>(R.id.login_btn_header_back).setOnClickListener(HeaderClickListener(0, this))
        this.requireView().findViewById<ImageView>(R.id.login_header_img).setOnClickListener(HeaderClickListener(1, this))
        this.requireView().findViewById<TextView>(R.id.login_btn_register).setOnClickListener(HeaderClickListener(2, this))

        // A header the presenter already holds is shown again whenever this view is created, so
        // the screen matches presenter state.
        val header = this.presenter.getHeader()
        if (header != null) {
            // 加载头像
            ImageLoaderProvider.getInstance().loader.displayImage(header.uri.toString(),
                    this.requireView().findViewById(R.id.login_header_img),
                    ImageLoaderOptions.Builder().also {
                        // activity!! throws if the fragment is not attached; the corner radius is
                        // read in pixels from the dimension resource.
                        it.roundedCorners(
                                this.activity!!.resources.getDimensionPixelSize(R.dimen.login_header_img_round))
                    }.build())
            // The camera icon is made visible only when an image is shown; otherwise it keeps the
            // visibility set in the layout.
            this.requireView().findViewById<IconFontTextView>(R.id.login_header_camera_ic).visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val imageItems = ImagePickerHelper.getResultItems(requestCode, resultCode, data)
        // A null or empty list returns early, leaving both the presenter and the image unchanged.
        if (imageItems.isNullOrEmpty()) return

        // Only the first item is kept, even if several are returned.
        this.presenter.setHeader(imageItems[0])

        // The presenter is updated before the image is drawn, so a later onViewCreated shows this
        // same picture.
        ImageLoaderProvider.getInstance().loader.displayImage(imageItems[0].uri.toString(),
                this.requireView().findViewById(R.id.login_header_img),
                ImageLoaderOptions.Builder().also {
                    it.roundedCorners(
                            this.activity!!.resources.getDimensionPixelSize(R.dimen.login_header_img_round))
                }.build())
        // This matches what onViewCreated does for an existing header, so both paths leave the
        // screen looking the same.
        this.requireView().findViewById<IconFontTextView>(R.id.login_header_camera_ic).visibility = View.VISIBLE
    }

}
