/*
 * Opens a date picker seeded from the received User's birthday. The birthday string is split on
 * '-' into year, month and day, which become the picker defaults. When the value is "0" or
 * malformed, the defaults fall back to pieces of 1990-1-1. The picked date goes to a
 * BirthdayPickedCallback that holds the dialog, this consumer and the user.
 */
package user.userinfo.edit

import androidx.fragment.app.FragmentManager
import com.velmero.common.entity.User
import com.velmero.user.userinfo.edit.EditInformationPresenter
import com.velmero.user.userinfo.edit.BirthdayPickedCallback
import com.velmero.user.userinfo.ui.dialog.DatePickerDialog
import io.reactivex.functions.Consumer

/**
 * 修改生日
 */
class BirthdayPickerConsumer constructor(val presenter: EditInformationPresenter,
                                         private val manager: FragmentManager) : Consumer<Any?> {
    override fun accept(t: Any?) {
        val userInfo = t as User
        val birthday = userInfo.birthday

        var defaultYear = 1990
        var defaultMonth = 1
        var defaultDay = 1
        if (birthday != "0") {
            try {
                val birthdayInfo = birthday.split("-")
                defaultYear = Integer.valueOf(birthdayInfo[0])
                defaultMonth = Integer.valueOf(birthdayInfo[1])
                // A missing or bad day resets only the day; for example, "1985-03" gives 1985-3-1.
                try {
                    defaultDay = Integer.valueOf(birthdayInfo[2])
                } catch (e: Exception) {
                    defaultDay = 1
                }
            } catch (e: Exception) {
                // A bad month resets month and day but keeps any year already parsed; for example,
                // "1985-x" gives 1985-1-1, while a bad year keeps 1990.
                defaultMonth = 1
                defaultDay = 1
            }

        }

        val datePicker = DatePickerDialog()
        datePicker.onDateSelected = BirthdayPickedCallback(datePicker, this, userInfo)
        datePicker.defaultYear = defaultYear
        datePicker.defaultMonth = defaultMonth
        datePicker.defaultDay = defaultDay
        datePicker.show(manager, "DatePickerDialog")
    }
}
