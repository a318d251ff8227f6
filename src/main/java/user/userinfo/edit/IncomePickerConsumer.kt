/*
 * Handles the reply that carries the income options and hides the loading dialog first. It reads
 * the string stored under key in the data JSONObject and splits it on commas. Those pieces become
 * the choices of an IncomePickerDialog, whose confirmation goes to an IncomePickedCallback built
 * with the dialog and this consumer.
 */
package user.userinfo.edit

import androidx.fragment.app.FragmentManager
import app.event.ApiResult
import com.velmero.user.userinfo.edit.EditInformationPresenter
import com.velmero.user.userinfo.edit.IncomePickedCallback
import com.velmero.user.userinfo.ui.dialog.IncomePickerDialog
import org.json.JSONObject
import io.reactivex.functions.Consumer
import lib.ui.widget.dialog.loading.LoadingDialog

/**
 * 修改年收入
 */
class IncomePickerConsumer constructor(val presenter: EditInformationPresenter,
                                       private val key: String,
                                       private val manager: FragmentManager) : Consumer<Any?> {
    override fun accept(t: Any?) {
        val result = t as ApiResult<*>
        LoadingDialog.hideLoading()
        // When data is null, the loading dialog is still hidden but no picker opens.
        val data = result.data as JSONObject?
        if (data != null) {
            // getString throws a JSONException if key is absent; for example, "a,b,c" yields three
            // choices.
            val incomeString = data.getString(key)
            val incomeData = incomeString.split(",")

            val incomePicker = IncomePickerDialog(incomeData)
            incomePicker.onConfirm = IncomePickedCallback(incomePicker, this)
            incomePicker.show(manager, "IncomePickerDialog")

        }
    }
}
