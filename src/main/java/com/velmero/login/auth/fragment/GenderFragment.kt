/*
 * Lets the user pick a gender by tapping one of two layouts and then submit it, keeping the state
 * in the gender field. GenderClickListener changes that field and calls updateGenderSelection to
 * repaint. The fragment repaints by itself only when its view is created with a gender other than
 * -1. Each pick also shows an age notice dialog through showAgeAlert.
 */
package com.velmero.login.auth.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.velmero.login.R
import com.velmero.login.auth.AuthContract

import app.block.dialog.OkDialog

/**
 * 设置性别入口
 */
class GenderFragment(val presenter: AuthContract.Presenter, var gender: Int) : Fragment() {

    companion object {

        /**
         * Does nothing when the fragment has no activity, because the dialog is built with the
         * activity. The dialog's last argument is passed as null.
         */
        fun showAgeAlert(fragment: GenderFragment) {
            fragment.activity?.let {
                OkDialog(it, fragment.getString(R.string.dialog_tip),
                        fragment.getString(R.string.login_age_dialog_alert), null).show()
            }
        }

    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.login_fragment_gender, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        this.requireView().findViewById<LinearLayout>(R.id.login_lay_gender_boy).setOnClickListener(GenderClickListener(0, this))
        this.requireView().findViewById<LinearLayout>(R.id.login_lay_gender_girl).setOnClickListener(GenderClickListener(1, this))

        this.requireView().findViewById<TextView>(R.id.login_btn_gender_next).setOnClickListener(GenderClickListener(2, this))

        // -1 means no choice yet, so both layouts keep the backgrounds set in the layout file.
        if (this.gender != -1) {
            this.updateGenderSelection()
        }
    }

    /**
     * Needs a created view. Any gender other than 0 is drawn as the girl choice: for example,
     * gender 1 paints the girl layout and resets the boy layout to the default background.
     */
    fun updateGenderSelection() {
        val voidId = if (this.gender == 0) {
            this.requireView().findViewById<LinearLayout>(R.id.login_lay_gender_boy).setBackgroundResource(R.drawable.login_bg_gender_boy)
            R.id.login_lay_gender_girl
        } else {
            this.requireView().findViewById<LinearLayout>(R.id.login_lay_gender_girl).setBackgroundResource(R.drawable.login_bg_gender_girl)
            R.id.login_lay_gender_boy
        }

        // Resetting the unchosen layout clears the old highlight, for example when the choice
        // switches from boy to girl.
        this.requireView().findViewById<LinearLayout>(voidId).setBackgroundResource(R.drawable.login_bg_gender_default)
    }

}
