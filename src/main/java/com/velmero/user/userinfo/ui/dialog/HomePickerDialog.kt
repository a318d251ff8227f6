/*
 * Shows a bottom popup with two linked wheels, province and city, filled from an address list that
 * is parsed once from a bundled JSON asset and shared by every instance. Scrolling the province
 * wheel refills the city wheel with that province's cities. Confirming shows a loading dialog on
 * the host activity and waits 500 ms on the main executor. It then dismisses the dialog and hands
 * onConfirm the selected province and city names. Views are found through a per-view cache that is
 * cleared when the view is destroyed.
 */
package com.velmero.user.userinfo.ui.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.log.Logger
import app.util.AppContext
import app.text.AppUtils2
import app.ui.wheel.gesture.WheelScrollListener
import com.velmero.common.entity.Address
import com.velmero.common.ui.dialog.BaseBottomPopDialog
import com.velmero.common.ui.widget.wheelview.WheelView
import com.velmero.user.R
import com.google.gson.Gson
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor
import lib.ui.widget.dialog.loading.LoadingDialog

class HomePickerDialog() : BaseBottomPopDialog() {
    /**
     * The type is kept in the arguments, which a dialog rebuilt by the system gets back; the host
     * is the activity the dialog is attached to.
     */
    constructor(type: Int, @Suppress("UNUSED_PARAMETER") hostActivity: Activity) : this() {
        arguments = Bundle().apply { putInt("type", type) }
    }

    /**
     * Read from the arguments on each access, and requireArguments throws when the dialog was
     * built without them. A value of 0 picks the home title and any other value picks the
     * residence title.
     */
    private val type: Int get() = requireArguments().getInt("type")

    /**
     * requireActivity throws if the dialog is not attached, so this is only read from click
     * handling while the view exists.
     */
    val hostActivity: Activity get() = requireActivity()

    /**
     * 点击确定回调.
     */
    var onConfirm: ((String, String) -> Unit)? = null

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Lazily created map from view id to found view, valid only for the current view hierarchy.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Returns the cached view for id, or finds it in the root view and stores it. With no root
     * view it returns null and stores nothing, and a stored null counts as a miss and is searched
     * again.
     */
    fun getViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var cached = viewCache!![id]
        if (cached == null) {
            val root = view ?: return null
            cached = root.findViewById(id)
            viewCache!![id] = cached
        }
        return cached
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_info_edit_home_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (getViewById(R.id.dialog_txt_title) as TextView).setText(if (type == 0) R.string.user_info_edit_home_dialog_title else R.string.user_info_edit_reside_dialog_title)
        (getViewById(R.id.dialog_user_edit_province) as WheelView).setCyclic(false)
        (getViewById(R.id.dialog_user_edit_province) as WheelView).setOnItemSelectedListener(object : WheelScrollListener {
            override fun onWheelScrolled(index: Int) {
                // Scroll events that arrive while the dialog is not visible leave the city wheel
                // unchanged.
                if (!this@HomePickerDialog.isVisible) {
                    return
                }
                val wheel = getViewById(R.id.dialog_user_edit_city) as WheelView
                // index is a province wheel position, so it indexes addresses in the same order
                // the province labels were built from.
                AppUtils2.setWheelAdapter(addresses[index].city.map { it.name }, wheel)
            }
        })
        AppUtils2.setWheelAdapter(addresses.map { it.name }, getViewById(R.id.dialog_user_edit_province) as WheelView)
        (getViewById(R.id.dialog_user_edit_city) as WheelView).setCyclic(false)
        // Seeds the city wheel with the first province's cities so the pair matches before any
        // scroll.
        AppUtils2.setWheelAdapter(addresses[0].city.map { it.name }, getViewById(R.id.dialog_user_edit_city) as WheelView)
        (getViewById(R.id.dialog_btn_cancel) as TextView).setOnClickListener {
            this@HomePickerDialog.dismiss()
        }
        (getViewById(R.id.dialog_btn_ok) as TextView).setOnClickListener {
            LoadingDialog.showLoading(hostActivity)
            // Shows loading for 500 ms, then dismisses and reports the
            // choice.
            ThreadExecutor.MAIN.executor.schedule(Runnable {
                LoadingDialog.hideLoading()
                // The view may be gone after the 500 ms wait, and stopping here avoids casting
                // null lookups from getViewById.
                this@HomePickerDialog.view ?: return@Runnable
                this@HomePickerDialog.dismiss()
                if (onConfirm != null) {
                    val provinceWheel = getViewById(R.id.dialog_user_edit_province) as WheelView
                    // The adapter item's text is reported, so the callback gets the displayed name
                    // rather than a position.
                    val province = provinceWheel.adapter.getItem(provinceWheel.currentItem).toString()
                    val cityWheel = getViewById(R.id.dialog_user_edit_city) as WheelView
                    val city = cityWheel.adapter.getItem(cityWheel.currentItem).toString()
                    onConfirm?.invoke(province, city)
                }
            }, 500L)
        }
    }

    companion object {
        /**
         * Built once when the companion is first initialised. A failed read is only logged, and
         * parsing then runs on whatever json held at that point.
         */
        private val addresses = run {
            var json = ""
            try {
                val stream = AppContext.context.resources.assets.open("userinfo/address")
                json = stream.readBytes().toString(charset = Charsets.UTF_8)
                stream.close()
            } catch (e: Exception) {
                Logger.d(e)
            }
            Gson().fromJson(json, Array<Address>::class.java)
        }
    }

}
