/*
 * Routes clicks on the age-alert buttons by the action code given at construction. Code 0 opens
 * the login screen through the fragment's navigator, and code 1 finishes the hosting activity if
 * there is one.
 */
package com.velmero.login.auth.fragment

import android.view.View

internal class AgeAlertClickListener(
        private val action: Int,
        private val target: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val fragment = target as AgeAlertFragment
                fragment.navigator.openLoginFragment()
            }
            1 -> {
                val fragment = target as AgeAlertFragment
                fragment.navigator.activity()?.finish()
            }
            else -> throw NullPointerException()
        }
    }

}
