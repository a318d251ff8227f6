/*
 * Handles the gender screen's clicks by action code: 0 and 1 pick a gender, and 2 submits it. The
 * choice lives in GenderFragment.gender, where -1 means nothing has been chosen yet. The presenter
 * sees the value only on submit.
 */
package com.velmero.login.auth.fragment

import android.view.Gravity
import android.view.View
import android.widget.Toast

import app.util.AppContext

internal class GenderClickListener(
        private val action: Int,
        private val target: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val fragment = target as GenderFragment
                // The backgrounds are repainted only when the choice changes. The age dialog still
                // shows on every tap, even when the current choice is tapped again.
                if (fragment.gender != 0) {
                    fragment.gender = 0
                    fragment.updateGenderSelection()
                }
                GenderFragment.showAgeAlert(fragment)
            }
            1 -> {
                val fragment = target as GenderFragment
                if (fragment.gender != 1) {
                    fragment.gender = 1
                    fragment.updateGenderSelection()
                }
                GenderFragment.showAgeAlert(fragment)
            }
            2 -> {
                val fragment = target as GenderFragment
                // With no choice made, a centred long toast is shown and the presenter is not
                // called.
                if (fragment.gender == -1) {
                    Toast.makeText(AppContext.context, "必须选择性别！", Toast.LENGTH_LONG).apply {
                        setGravity(Gravity.CENTER, 0, 0)
                    }.show()
                } else {
                    // Reached only when gender is not -1, so the presenter gets the stored value,
                    // which is 0 or 1 after any tap.
                    fragment.presenter.setGender(fragment.gender)
                }
            }
            else -> throw NullPointerException()
        }
    }

}
