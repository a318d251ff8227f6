/*
 * Shows an age-confirmation screen inflated from a layout. It wires its two buttons to
 * AgeAlertClickListener with codes 0 and 1, and both act only through the navigator field. That
 * field must be assigned before either button is clicked.
 */
package com.velmero.login.auth.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import app.login.auth.AuthView
import com.velmero.login.R

/**
 * 年龄确认提示
 */
@Deprecated("需求暂时砍掉")
class AgeAlertFragment : Fragment() {

    /**
     * Reading this before the caller assigns it throws UninitializedPropertyAccessException, so it
     * must be set before any click reaches AgeAlertClickListener.
     */
    lateinit var navigator: AuthView

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.login_fragment_age_alert, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Here requireView() returns the view that onCreateView just inflated, so it is the same
        // view as the view parameter.
        this.requireView().findViewById<TextView>(R.id.login_btn_conform_age).setOnClickListener(AgeAlertClickListener(0, this))
        this.requireView().findViewById<TextView>(R.id.login_btn_un_conform_age).setOnClickListener(AgeAlertClickListener(1, this))
    }

}
