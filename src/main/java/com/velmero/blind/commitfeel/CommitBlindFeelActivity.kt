/*
 * Runs the screen for submitting or editing feedback on a blind date, with the form logic handed
 * to a presenter that gets this activity as its view. onCreate inflates the layout, styles the
 * navigation bar's right title and builds the photo grid. It then reads the "id" extra: a missing
 * or empty id closes the screen, while a valid one wires the controls and asks the presenter to
 * load that record. The view overrides fill the form fields or append a photo, and commitFinish
 * closes the screen with RESULT_OK. The presenter is released in onDestroy.
 */
package com.velmero.blind.commitfeel

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velmero.blind.R
import com.velmero.blind.entity.BlindAllInfo
import com.velmero.blind.ui.widget.BlindFeelInfoItem
import com.velmero.common.base.BaseActivity
import com.velmero.common.ui.navigation.TopNavigation

import app.album.edit.AlbumGridBinder
import app.imagepicker.ImagePickerHelper
import app.util.AppContext
import blind.commitfeel.BlindFeelLengthWatcher
import blind.commitfeel.CommitBlindFeelView

import unnamed.CommitBlindFeelClickListener

/**
 * 功能：提交盲约感受
 */
@Route(path = "/blind/CommitBlindFeelActivity")
class CommitBlindFeelActivity : BaseActivity(), CommitBlindFeelView {

    /**
     * Built when the field is initialized, so the presenter exists before onCreate runs; onDestroy
     * releases it.
     */
    val presenter: CommitBlindFeelContract.Presenter = CommitBlindFeelPresenter(this)

    /*照片列表*/
    lateinit var albumCase: AlbumGridBinder

    override fun addImage(photoUrl: String) {
        // Appends to the adapter's list and redraws the whole grid, so albumCase must already be
        // set by onCreate.
        albumCase.adapter.photos.add(photoUrl)
        albumCase.adapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null result means this activity result is not a picker result, so it is ignored.
        val select = ImagePickerHelper.getResultItems(requestCode, resultCode, data) ?: return

        if (select.isEmpty()) return

        // Only the first selected image is uploaded, even if several were picked.
        presenter.uploadImg(select[0])
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.blind_activity_commit_blind_feel)
        // A recreated instance opens the main activity with tag "relationFragment" and finishes
        // itself.
        if (savedInstanceState != null) {
            ARouter.getInstance().build("/app/MainActivity").withString("tag", "relationFragment").navigation()
            finish()
        }
        val toolBarColor = Color.parseColor("#222222")
        val navigation = findViewById<TopNavigation>(R.id.commit_feel_navigation_top)!!
        navigation.findViewById<TextView>(com.velmero.common.R.id.navigation_right_title)!!.setTextSize(20f)
        navigation.findViewById<TextView>(com.velmero.common.R.id.navigation_right_title)!!.setTextColor(toolBarColor)

        // The grid binder is created before the id check, so it exists even when the screen closes
        // straight away.
        albumCase = AlbumGridBinder(this@CommitBlindFeelActivity, findViewById<RecyclerView>(R.id.blind_feel_photo_lsv)!!)

        val id = intent.getStringExtra("id")
        // A null or empty id shows a centered toast and returns early. No listeners are wired and
        // no record is loaded.
        if (id == null || id.isEmpty()) {
            val toast = Toast.makeText(AppContext.context, "数据异常", Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
            finish()
            return
        }

        // Each control gets its own listener instance, carrying a distinct index from 0 to 3 and
        // this activity.
        findViewById<TopNavigation>(R.id.commit_feel_navigation_top)!!.getRightTitleView().setOnClickListener(CommitBlindFeelClickListener(0, this))
        findViewById<BlindFeelInfoItem>(R.id.feel_info_item_time)!!.setOnClickListener(CommitBlindFeelClickListener(1, this))
        findViewById<BlindFeelInfoItem>(R.id.feel_info_item_location)!!.setOnClickListener(CommitBlindFeelClickListener(2, this))
        findViewById<BlindFeelInfoItem>(R.id.feel_info_item_theme)!!.setOnClickListener(CommitBlindFeelClickListener(3, this))
        findViewById<EditText>(R.id.tv_blind_feel_input)!!.addTextChangedListener(BlindFeelLengthWatcher(this))
        // Loading starts only after every listener and the text watcher are attached.
        presenter.loadRecord(id)
    }

    override fun activity() = this

    override fun commitFinish() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.release()
    }

    override fun showCommitView() {
        findViewById<TextView>(R.id.tv_commit_feel_tip)!!.text = getString(R.string.label_blind_commit_blind_feel_tip)
        // A new record starts with an empty, mutable photo list.
        albumCase.bindAdapter(mutableListOf())
    }

    override fun showEditView(blindAllInfo: BlindAllInfo) {
        // An empty description falls back to the default tip text.
        findViewById<TextView>(R.id.tv_commit_feel_tip)!!.text = if (blindAllInfo.record.desc.isEmpty())
            getString(R.string.label_blind_commit_blind_feel_tip) else blindAllInfo.record.desc
        // Cast to MutableList<String>, the same type showCommitView binds.
        albumCase.bindAdapter(blindAllInfo.record.photos as MutableList<String>)
        findViewById<BlindFeelInfoItem>(R.id.feel_info_item_time)!!.value = blindAllInfo.record.time
        findViewById<BlindFeelInfoItem>(R.id.feel_info_item_location)!!.value = blindAllInfo.record.address
        findViewById<BlindFeelInfoItem>(R.id.feel_info_item_theme)!!.value = blindAllInfo.record.theme
        findViewById<EditText>(R.id.tv_blind_feel_input)!!.setText(blindAllInfo.record.feel)
    }

    override fun showLocation(location: String) {
        findViewById<BlindFeelInfoItem>(R.id.feel_info_item_location)!!.value = location
    }

    override fun showTheme(theme: String) {
        findViewById<BlindFeelInfoItem>(R.id.feel_info_item_theme)!!.value = theme
    }

    override fun showTime(time: String) {
        findViewById<BlindFeelInfoItem>(R.id.feel_info_item_time)!!.value = time
    }

}
