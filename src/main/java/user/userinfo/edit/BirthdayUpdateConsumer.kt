/*
 * Runs when the birthday update request returns and checks the result through
 * EditInformationPresenter.handleUpdateResult. On success, it computes the age from the picked
 * date and writes the age and birthday string onto the callback's user. It then redraws the user
 * info. A birthday later than now gives age 0.
 */
package user.userinfo.edit

import app.event.ApiResult
import com.velmero.user.userinfo.edit.EditInformationPresenter
import com.velmero.user.userinfo.edit.BirthdayPickedCallback
import java.util.Calendar
import java.util.Date
import io.reactivex.functions.Consumer

class BirthdayUpdateConsumer constructor(private val source: BirthdayPickedCallback,
                                         private val birthdayDate: Date,
                                         private val birthday: String) : Consumer<Any?> {

    override fun accept(t: Any?) {
        val result = t as ApiResult<*>

        // When handleUpdateResult returns false, neither the user nor the page changes.
        if (EditInformationPresenter.handleUpdateResult(source.owner.presenter, result)) {

            //更新生日成功，更新页面显示
            val user = source.user


            val calendarMax = Calendar.getInstance()
            val calendarMin = Calendar.getInstance()

            calendarMax.time = Date()
            calendarMin.time = birthdayDate
            var age: Int
            if (calendarMin.after(calendarMax)) {
                age = 0
            } else {
                age = calendarMax.get(Calendar.YEAR) - calendarMin.get(Calendar.YEAR)// 需要用当前时间和生日进行比较算出实际年龄
                // Born on June 10 of a year 24 years back, and today is March 1: 24 - 1 = 23.
                if (calendarMax.get(Calendar.MONTH) < calendarMin.get(Calendar.MONTH) ||
                        (calendarMax.get(Calendar.MONTH) == calendarMin.get(Calendar.MONTH) &&
                                calendarMax.get(Calendar.DAY_OF_MONTH) < calendarMin.get(Calendar.DAY_OF_MONTH))) { // 当前日期在生日之前，年龄减一
                    // If the month and day are equal, the birthday counts as reached, so the age
                    // is not reduced; for example, today June 10 and born June 10 keeps the full
                    // year difference.
                    age -= 1
                }
            }

            user.age = age

            user.birthday = birthday
            source.owner.presenter.view.showUserInfo(user)
        }
    }

}
