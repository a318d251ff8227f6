package com.dorvinia.cylavik.kit.base.base

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import app.chat.presenter.base.PageLifecycle

/**
 * Base of the kit's pages. Once the view exists the page's presenter is created; its onResume
 * then sets up the page and its onPause binds the listeners, as the call dialogs do. When the
 * page is destroyed the presenter gets onDestroy and its Releasable is released.
 */
abstract class BaseFragment : Fragment() {

    var presenter: PageLifecycle? = null
        private set

    abstract fun createPresenter(): PageLifecycle

    /** Drops the page's references to its views. */
    abstract fun clearViews()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.let {
            it.onDestroy()
            it.releasable?.release()
        }
        presenter = createPresenter().also {
            it.onResume()
            it.onPause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.let {
            it.onDestroy()
            it.releasable?.release()
        }
        presenter = null
    }

    /**
     * Hides the soft keyboard of the view that has focus in the host activity, if any.
     */
    fun hideKeyboard() {
        val activity = activity ?: return
        val focus = activity.currentFocus ?: view ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(focus.windowToken, 0)
    }
}
