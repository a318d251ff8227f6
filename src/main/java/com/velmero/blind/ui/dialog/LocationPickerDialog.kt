/*
 * Shows a bottom-sheet picker with a province wheel and a city wheel, then reports the two chosen
 * names to onLocationSelected. The address tree is parsed once from a JSON asset into the
 * companion's addresses array, which every instance shares. Scrolling the province wheel replaces
 * the city wheel's list with that province's cities. The OK button shows a loading indicator and
 * reads both wheels only after a short delay.
 */
package com.velmero.blind.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velmero.blind.R
import com.velmero.common.entity.Address
import com.velmero.common.ui.dialog.BaseBottomPopDialog
import com.velmero.common.ui.widget.wheelview.WheelView
import com.google.gson.Gson
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor
import app.ui.wheel.gesture.WheelScrollListener
import app.log.Logger
import app.util.AppContext
import app.text.AppUtils2
import lib.ui.widget.dialog.loading.LoadingDialog

/**
 * 地址选择的弹窗
 *
 * @property onLocationSelected Function2<String, String, Unit>?
 */
class LocationPickerDialog : BaseBottomPopDialog() {

    /**
     * 选择地址的回调函数
     */
    var onLocationSelected: ((String, String) -> Unit)? = null

    /**
     * 加载视图
     *
     * @param inflater LayoutInflater
     * @param container ViewGroup?
     * @param savedInstanceState Bundle?
     * @return View?
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_blind_info_location_picker, container, false)
    }

    /**
     * 视图加载完毕
     *
     * @param view View
     * @param savedInstanceState Bundle?
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.dialog_txt_title).text =
            getString(R.string.label_blind_location_select)
        /** 初始化事件 */
        requireView().findViewById<WheelView>(R.id.dialog_blind_province).setCyclic(false)
        requireView().findViewById<WheelView>(R.id.dialog_blind_province).setOnItemSelectedListener(object : WheelScrollListener {
            override fun onWheelScrolled(index: Int) {
                // Rebuilds the city list only while the dialog is visible, then resets the city to
                // the first entry so its index stays inside the new list.
                if (isVisible) {
                    AppUtils2.setWheelAdapter(addresses[index].city.map { it.name }, requireView().findViewById<WheelView>(R.id.dialog_blind_city))
                    requireView().findViewById<WheelView>(R.id.dialog_blind_city).currentItem = 0
                }
            }
        })
        /** 初始化选择器 */
        AppUtils2.setWheelAdapter(addresses.map { it.name }, requireView().findViewById<WheelView>(R.id.dialog_blind_province))
        requireView().findViewById<WheelView>(R.id.dialog_blind_city).setCyclic(false)
        // Until the province wheel is scrolled, the city wheel holds the cities of the first
        // province.
        AppUtils2.setWheelAdapter(addresses[0].city.map { it.name }, requireView().findViewById<WheelView>(R.id.dialog_blind_city))
        /** 初始化按钮事件 */
        requireView().findViewById<TextView>(R.id.dialog_btn_cancel).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.dialog_btn_ok).setOnClickListener {
            LoadingDialog.showLoading(activity)
            // The result is delivered 500 ms later on the MAIN executor, with the loading
            // indicator shown in the meantime.
            ThreadExecutor.MAIN.schedule(Runnable {
                LoadingDialog.hideLoading()
                // If the view is gone by then, the dialog was torn down during the delay, so the
                // runnable stops after hiding the indicator and neither dismisses nor calls back.
                val root = this@LocationPickerDialog.view ?: return@Runnable
                dismiss()
                // The names are the adapter items at each wheel's current position, read through
                // the view that was captured before dismiss().
                onLocationSelected?.invoke(
                    root.findViewById<WheelView>(R.id.dialog_blind_province).adapter.getItem(root.findViewById<WheelView>(R.id.dialog_blind_province).currentItem).toString(),
                    root.findViewById<WheelView>(R.id.dialog_blind_city).adapter.getItem(root.findViewById<WheelView>(R.id.dialog_blind_city).currentItem).toString()
                )
            }, 500L)
        }
    }

    /**
     * 视图销毁事件
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /** 获取地址选择 */
        private val addresses: Array<Address> = Gson().fromJson<Array<Address>>(
            run {
                var json = ""
                try {
                    val stream = AppContext.getContext().resources.assets.open("userinfo/address")
                    json = stream.readBytes().toString(Charsets.UTF_8)
                    stream.close()
                } catch (e: Exception) {
                    Logger.d(e)
                }
                json
            },
            Array<Address>::class.java
        )
    }
}
