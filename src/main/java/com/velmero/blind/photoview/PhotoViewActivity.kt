/*
 * Shows a swipeable pager of photos: it reads a string list and a start index from the launching
 * intent, gives the list to ViewPagerAdapter, then opens the pager at that index.
 */
package com.velmero.blind.photoview

import android.os.Bundle
import com.velmero.blind.R
import com.velmero.common.base.BaseActivity
import kotlinx.android.synthetic.main.blind_activity_photo_view.*

class PhotoViewActivity : BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.blind_activity_photo_view)
        val currentPosition: Int = intent.getIntExtra("currentPosition", 0)
        val photos: ArrayList<String>?= intent.getStringArrayListExtra("photos")
        // Without a photos extra the pager gets no adapter and stays empty.
        if (photos != null) {
            viewpager2.adapter = ViewPagerAdapter(photos)
            // Passing false jumps straight to the start page with no scroll animation.
            viewpager2.setCurrentItem(currentPosition, false)
        }
    }

}
