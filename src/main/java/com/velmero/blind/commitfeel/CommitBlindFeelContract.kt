package com.velmero.blind.commitfeel

import com.velmero.common.mvp.BasePresenter
import com.lzy.imagepicker.bean.ImageItem

/**
 * 功能：提交约会记录
 */
interface CommitBlindFeelContract {

    /**
     * Actions the screen asks of its presenter; the activity calls release from onDestroy.
     */
    interface Presenter: BasePresenter {
        /**
         * 释放资源
         */
        fun release()
        /**
         * 加载盲约记录
         */
        fun loadRecord(recordId: String)

        /**
         * 提交盲约记录
         */
        fun submitFeel(photos: List<String>, feel: String)

        /**
         * 选择时间; time is the date already chosen, preselected in the picker.
         */
        fun selectTime(time: String)

        /**
         * Opens the theme picker.
         */
        fun selectTheme()

        /**
         * 选择地址
         */
        fun selectLocation()

        /**
         * 添加用户的图片
         */
        fun uploadImg(image: ImageItem)
    }
}
