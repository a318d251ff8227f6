/*
 * Handles the theme-config response that selectTheme subscribes to, turning it into a picker whose
 * choice is written back into the presenter's shared draft and shown on its view.
 */
package com.velmero.blind.commitfeel

import app.event.ApiResult
import com.velmero.blind.ui.dialog.ThemePickerDialog
import com.velmero.common.base.BaseActivity
import io.reactivex.functions.Consumer
import org.json.JSONObject
import lib.ui.widget.dialog.loading.LoadingDialog

/** Opens the theme picker with the comma-separated theme list from the config response. */
class ThemeListConsumer(private val activity: BaseActivity, private val presenter: CommitBlindFeelPresenter) : Consumer<Any> {

    override fun accept(apiResult: Any) {
        (apiResult as ApiResult<*>).also {
            // The dialog is hidden before the data check, so a response with null data still
            // clears the loading started by selectTheme.
            LoadingDialog.hideLoading()
            (it.data as JSONObject?)?.let { data ->
                data.getString("theme").split(",").let { holders ->
                    ThemePickerDialog(holders).also { dialog ->
                        dialog.onThemeSelected = { theme ->
                            presenter.blindInfo?.let { info ->
                                info.theme = theme
                                // The choice is kept only while the presenter's draft exists.
                                presenter.view.showTheme(theme)
                            }
                        }
                    }.show(activity.supportFragmentManager, "ThemePickerDialog")
                }
            }
        }
    }
}
